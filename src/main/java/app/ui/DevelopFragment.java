/*
 * Builds a screen for sending sample notification payloads: a header with a resource title, a
 * spinner of delay numbers, a spinner of payload types and a send button. onCreateView inflates
 * the layout through data binding and keeps the binding in a public field. It then wires the
 * header and both spinners, and hands this fragment to TestNotificationClickListener, which
 * ClickActionAdapter wraps as the send button's listener. The type spinner's labels and the static
 * messageTemplates array are parallel, with eight entries each, so a spinner position picks the
 * matching JSON payload. Version 1 payloads nest their content in a message object, while version
 * 2 payloads put title, image-url and transitions at the top level with pub-date, expire-date,
 * message-type, content-type and a content.data-ids list. The templates hold placeholders such as
 * $SEQ$ and $EXPIRE_DATE2$, and a static sequence counter starts at 0; no code in this class
 * replaces the placeholders or changes the counter.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import app.databinding.NotificationSettingsBindingBase;
import app.fragment.BaseFragment;
import app.header.HeaderController;
import app.ui2.ClickActionAdapter;

/**
 * A fragment whose whole setup happens in onCreateView; everything else in the class is static
 * data. Because spinnerLabels, sequence and messageTemplates are static, every instance of the
 * fragment shares one copy of each, and they keep their values while the class stays loaded,
 * however often the fragment or its view is recreated.
 */
public class DevelopFragment extends BaseFragment {

    /**
     * Assigned in onCreateView, so it is null until the view is first created, and it is replaced
     * with a fresh binding each time the view is recreated. Being public, it lets code that holds
     * this fragment, such as the TestNotificationClickListener built below, reach the spinners and
     * button through it.
     */
    public NotificationSettingsBindingBase binding;

    /**
     * Works in a fixed order: inflate and store the binding first, because every later step reads
     * views from it. Then it sets up the block view, the header, the two spinners and the send
     * button, and finally returns the binding's root. The bundle argument is not read. The method
     * is final, so subclasses cannot replace this setup.
     */
    @Override
    public final View onCreateView(LayoutInflater linflater, ViewGroup container, Bundle bundle) {
        // attachToParent is false, so the inflated tree is not added to container here; the caller
        // attaches the returned root. The cast fixes the binding type that the field and the rest
        // of this method rely on, so the layout must produce a binding of that type, or this line
        // throws ClassCastException before any view is wired.
        this.binding = (NotificationSettingsBindingBase) DataBindingUtil.inflate(linflater, jp.zallelix.app.R.layout.fragment_develop, container, false);
        // touchHoldLayout is used as the block view for BaseFragment. It is distinct from
        // binding.getRoot(), which is what this method returns.
        setBlockView(this.binding.touchHoldLayout);
        // A new HeaderController is built on every view creation and fully configured before
        // attach is called, so it already has its mode and title when it binds to pageHeader.
        HeaderController headerController = new HeaderController();
        // The left mode is passed as the bare number 2; what that value selects is defined by
        // HeaderController, not here.
        headerController.setLeftMode(2);
        // getString resolves the title from resources, so it follows the device locale. It needs
        // the fragment to be attached to a context, which holds while onCreateView runs.
        headerController.setTitle(getString(jp.zallelix.app.R.string.label_header_information));
        // The header is attached with no listener, so this fragment handles no header actions.
        headerController.attach(this, this.binding.pageHeader, null);

        // The delay choices are boxed Integers, and the adapter shows each one through toString,
        // so the list reads 5, 10, 15, 30, 60 with no unit attached. Because the adapter is a raw
        // type and the spinner's getSelectedItem returns Object, a reader of the selection must
        // cast it to Integer to get the number back.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, new Integer[]{5, 10, 15, 30, 60});
        // simple_spinner_item styles the closed spinner and this resource styles the open list;
        // without this call, ArrayAdapter reuses the closed item layout for the dropdown rows.
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter on each view creation replaces any earlier one, so the spinner
        // always starts from the full five-entry list.
        this.binding.delaySpinner.setAdapter(arrayAdapter);
        // Position 0 selects 5, the first and smallest value, which makes the starting choice
        // explicit rather than left to the spinner's default.
        this.binding.delaySpinner.setSelection(0);

        // The labels array is static but read through this. Its positions match messageTemplates
        // index for index, so position 2, the label ending in (1分後表示), lines up with the third
        // template, which is the only one using $PUB_DATE2$.
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, this.spinnerLabels);
        // Uses the same closed and open styling split as the delay spinner, so both controls look
        // alike.
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // With eight labels, the position reported by this spinner runs from 0 to 7, exactly the
        // valid indices of messageTemplates, as long as both arrays keep the same length.
        this.binding.typeSpinner.setAdapter(arrayAdapter2);
        // Position 0 picks メイン有, whose paired template is the first one: the version 1 payload
        // that carries a headline block and a ui block with a main entry.
        this.binding.typeSpinner.setSelection(0);
        // The fragment is passed to TestNotificationClickListener as both arguments. ClickActionAdapter
        // wraps the handler to serve as the button's click listener.
        this.binding.sendButton.setOnClickListener(new ClickActionAdapter(new TestNotificationClickListener(this, this)));
        // The returned root is the whole inflated layout, containing touchHoldLayout, pageHeader,
        // both spinners and sendButton as wired above; the caller adds it to the container.
        return this.binding.getRoot();
    }

    /**
     * Display text for typeSpinner, in the same order as messageTemplates. Label 0 pairs with the
     * version 1 payload that has ui.main, and label 1 with the version 2 payload whose ui has a
     * title and item list. Label 2 pairs with the $PUB_DATE2$ payload and label 3 with an
     * $EXPIRE_DATE2$ payload. Labels 4 and 7 pair with the body-lines payloads, with three short
     * lines and two long lines, and labels 5 and 6 with the short version 1 message-only payloads.
     * Inserting or reordering an entry here without the same change in messageTemplates shifts
     * every later pairing.
     */
    public static final String[] spinnerLabels = new String[]{
            "メイン有",
            "一覧",
            "単位1(1分後表示)",
            "単位2(1分有効)",
            "単位3(body-lines)",
            "単位4",
            "単位5",
            "単位6(body-lines)2行"
    };

    /**
     * A single counter shared by every instance, starting at 0 each time the class loads; this
     * class declares it but never changes it. The templates below carry $SEQ$ in several titles,
     * along with $PUB_DATE$, $PUB_DATE2$, $EXPIRE_DATE$ and $EXPIRE_DATE2$ in the version 2 date
     * fields, all as literal text. The Java escape \\n inside two bodies puts a backslash and an n
     * into the string, which a JSON parser reads as a line break. The "}," pieces joined without
     * \n only drop whitespace, so the JSON stays well formed.
     */
    public static int sequence = 0;

    // Sample push message payloads, one per spinner label; $...$ marks placeholders
    public static final String[] messageTemplates = new String[]{
        "" +
                "{\n" +
                "    \"version\": 1,\n" +
                "    \"message\": {\n" +
                "        \"title\": \"この夏見たい日本の絶景$SEQ$\",\n" +
                "        \"body\": \"1位は“緑色の絶景” 安心感と刺激。この相反する２つのバランスが重要!\",\n" +
                "        \"image-url\": \"https://cdn.example/article_images/1469937_1_wide_e25a994d-e9f4-4b5b-9cf6-ee17912c94dd_QyMY5WyyP2nEeG4aQcZFriVTbBUImKaE.jpg\",\n" +
                "        \"transitions\": [\n" +
                "            \"app://channels/3\",\n" +
                "            \"app://articles/1469937\"\n" +
                "        ]\n" +
                "    },\n" +
                "    \"headline\": {\n" +
                "        \"items\": [\n" +
                "            {\n" +
                "                \"body\": \"”今夜○時　赤い満月「ストロベリームーン」\\n見ると幸せになれる！？“\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5191640_full_c3825a12-fe62-45aa-98f4-8985e448948a_.jpg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5191640\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"body\": \"今すぐ使える！ LINEテクニック１０\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5191012_full_ef0b6a07-08bc-4a89-baa1-81212bc20c81_.jpg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5191012\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"この夏見たい日本の絶景\",\n" +
                "                \"body\": \"1位は“緑色の絶景” 安心感と刺激。この相反する２つのバランスが重要!\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/1469937_1_square_567bdb22-6bf7-4569-85f0-f157f1ba152b_QyMY5WyyP2nEeG4aQcZFriVTbBUImKaE.jpg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/1469937\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"body\": \"この美人だれ？男目線でひそかに話題の、30～50代“いい女“6人\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5195371_1_full_06e2d0c6-a0cf-43fb-bd5c-dda395a99ba7_.png\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5195371\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            }\n" +
                "        ],\n" +
                "        \"background-color\": \"#ffffff\"\n" +
                "    },\n" +
                "    \"ui\": {\n" +
                "        \"main\": {\n" +
                "            \"title\": \"この夏見たい日本の絶景$SEQ$\",\n" +
                "            \"body\": \"1位は“緑色の絶景” 安心感と刺激。この相反する２つのバランスが重要!\",\n" +
                "            \"image-url\": \"https://cdn.example/article_images/1469937_1_wide_e25a994d-e9f4-4b5b-9cf6-ee17912c94dd_QyMY5WyyP2nEeG4aQcZFriVTbBUImKaE.jpg\",\n" +
                "            \"transitions\": [\n" +
                "                \"app://channels/3\",\n" +
                "                \"app://articles/1469937\"\n" +
                "            ],\n" +
                "            \"title-style\": {\n" +
                "                \"font-color\": \"#ff262626\"\n" +
                "            }," +
                "            \"body-style\": {\n" +
                "                \"font-color\": \"#8a000000\"\n" +
                "            }\n" +
                "        },\n" +
                "        \"items\": [\n" +
                "            {\n" +
                "                \"body\": \"”今夜○時　赤い満月「ストロベリームーン」\\n見ると幸せになれる！？“\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5191640_full_c3825a12-fe62-45aa-98f4-8985e448948a_.jpg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5191640\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"body\": \"今すぐ使える！ LINEテクニック１０\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5191012_full_ef0b6a07-08bc-4a89-baa1-81212bc20c81_.jpg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5191012\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"この夏見たい日本の絶景\",\n" +
                "                \"body\": \"1位は“緑色の絶景” 安心感と刺激。この相反する２つのバランスが重要!\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/1469937_1_square_567bdb22-6bf7-4569-85f0-f157f1ba152b_QyMY5WyyP2nEeG4aQcZFriVTbBUImKaE.jpg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/1469937\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"body\": \"この美人だれ？男目線でひそかに話題の、30～50代“いい女“6人\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5195371_1_full_06e2d0c6-a0cf-43fb-bd5c-dda395a99ba7_.png\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5195371\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            }\n" +
                "        ],\n" +
                "        \"show-launch\": true,\n" +
                "        \"background-color\": \"#b0f442\"\n" +
                "    }\n" +
                "}",
        "{\n" +
                "    \"version\": 2,\n" +
                "    \"title\": \"【顔タイプ診断】$SEQ$\",\n" +
                "    \"body\": \"【顔タイプ診断】フェミニンタイプさんにぴったりなブラウス4\",\n" +
                "    \"image-url\": \"https://cdn.example/article_images/1469937_1_square_567bdb22-6bf7-4569-85f0-f157f1ba152b_QyMY5WyyP2nEeG4aQcZFriVTbBUImKaE.jpg\",\n" +
                "    \"transitions\": [\n" +
                "        \"app://channels/3\",\n" +
                "        \"app://articles/13159966\"\n" +
                "    ],\n" +
                "    \"pub-date\": \"$PUB_DATE$\",\n" +
                "    \"expire-date\": \"$EXPIRE_DATE$\",\n" +
                "    \"message-type\": \"alert\",\n" +
                "    \"content-type\": \"news\",\n" +
                "    \"content\": {\n" +
                "        \"id-field-name\": \"article_id\",\n" +
                "        \"data-ids\": [5191640,5191012,5913318]\n" +
                "    },\n" +
                "    \"headline\": {\n" +
                "        \"title\": \"オススメ記事❗\",\n" +
                "        \"items\": [\n" +
                "            {\n" +
                "                \"title\": \"”【顔タイプ診断】　赤い満月！？“\",\n" +
                "                \"body\": \"”【顔タイプ診断】　赤い満月「ストロベリームーン」\\n見ると幸せになれる！？“\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5191640_full_c3825a12-fe62-45aa-98f4-8985e448948a_.jpg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/13159966\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"”お肉ホロホロ！“\",\n" +
                "                \"body\": \"お肉ホロホロ！ 鶏とかぶの烏龍茶煮込み\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5191012_full_ef0b6a07-08bc-4a89-baa1-81212bc20c81_.jpg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/13201465\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"ピリ辛でご飯がすすむ！ $SEQ$\",\n" +
                "                \"body\": \"ピリ辛でご飯がすすむ！ 鶏むね肉のバターチリ炒め\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5913318_square_52384687-6aff-46b5-9671-8fd37538f206_.jpeg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/13166563\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"この美人だれ？\",\n" +
                "                \"body\": \"この美人だれ？男目線でひそかに話題の、30～50代“いい女“6人\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5195371_1_full_06e2d0c6-a0cf-43fb-bd5c-dda395a99ba7_.png\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5195371\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            }\n" +
                "        ],\n" +
                "        \"background-color\": \"#ffffff\"\n" +
                "    },\n" +
                "    \"ui\": {\n" +
                "        \"title\": \"オススメ記事❗\",\n" +
                "        \"items\": [\n" +
                "            {\n" +
                "                \"title\": \"”今夜○時　赤い満月“\",\n" +
                "                \"body\": \"”今夜○時　赤い満月「ストロベリームーン」\\n見ると幸せになれる！？“\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5191640_full_c3825a12-fe62-45aa-98f4-8985e448948a_.jpg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5191640\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"”LINEテクニック!!!“\",\n" +
                "                \"body\": \"今すぐ使える！ LINEテクニック１０\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5191012_full_ef0b6a07-08bc-4a89-baa1-81212bc20c81_.jpg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5191012\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"フランドル絵画の魅力 $SEQ$\",\n" +
                "                \"body\": \"バベルの塔・・・寝る前５分の足ツボ押しで翌朝スッキリ！\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5913318_square_52384687-6aff-46b5-9671-8fd37538f206_.jpeg\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5913318\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"title\": \"この美人だれ？\",\n" +
                "                \"body\": \"この美人だれ？男目線でひそかに話題の、30～50代“いい女“6人\",\n" +
                "                \"image-url\": \"https://cdn.example/article_images/5195371_1_full_06e2d0c6-a0cf-43fb-bd5c-dda395a99ba7_.png\",\n" +
                "                \"transitions\": [\n" +
                "                    \"app://channels/3\",\n" +
                "                    \"app://articles/5195371\"\n" +
                "                ],\n" +
                "                \"title-style\": {\n" +
                "                    \"font-color\": \"#ff262626\"\n" +
                "                }," +
                "                \"body-style\": {\n" +
                "                    \"font-color\": \"#8a000000\"\n" +
                "                }\n" +
                "            }\n" +
                "        ],\n" +
                "        \"show-launch\": true,\n" +
                "        \"background-color\": \"#ffffff\"\n" +
                "    }\n" +
                "}",
        "{\n" +
                "    \"version\": 2,\n" +
                "    \"pub-date\": \"$PUB_DATE2$\",\n" +
                "    \"expire-date\": \"$EXPIRE_DATE$\",\n" +
                "    \"message-type\": \"alert\",\n" +
                "    \"content-type\": \"news\",\n" +
                "    \"content\": {\n" +
                "        \"id-field-name\": \"article_id\",\n" +
                "        \"data-ids\": [5913318]\n" +
                "    },\n" +
                "    \"title\": \"フランドル絵画の魅力 $SEQ$\",\n" +
                "    \"body\": \"バベルの塔・・・寝る前５分の足ツボ押しで翌朝スッキリ！\",\n" +
                "    \"image-url\": \"https://cdn.example/article_images/5913318_square_52384687-6aff-46b5-9671-8fd37538f206_.jpeg\",\n" +
                "    \"transitions\": [\n" +
                "        \"app://channels/3\",\n" +
                "        \"app://articles/5913318\"\n" +
                "    ]\n" +
                "}",
        "{\n" +
                "    \"version\": 2,\n" +
                "    \"pub-date\": \"$PUB_DATE$\",\n" +
                "    \"expire-date\": \"$EXPIRE_DATE2$\",\n" +
                "    \"message-type\": \"alert\",\n" +
                "    \"content-type\": \"news\",\n" +
                "    \"content\": {\n" +
                "        \"id-field-name\": \"article_id\",\n" +
                "        \"data-ids\": [1469937]\n" +
                "    },\n" +
                "    \"title\": \"お盆休みは大掃除に最適！$SEQ$\",\n" +
                "    \"body\": \"夏の掃除 おすすめのポイント＆便利グッズ\",\n" +
                "    \"image-url\": \"https://cdn.example/push_images/_push_square_c2cc792b-08c9-4e10-92c9-cdad39a40fc5_.jpeg\",\n" +
                "    \"transitions\": [\n" +
                "        \"app://channels/3\",\n" +
                "        \"app://articles/1469937\"\n" +
                "    ]\n" +
                "}",
        "{\n" +
                "    \"version\": 2,\n" +
                "    \"pub-date\": \"$PUB_DATE$\",\n" +
                "    \"expire-date\": \"$EXPIRE_DATE2$\",\n" +
                "    \"message-type\": \"alert\",\n" +
                "    \"content-type\": \"news\",\n" +
                "    \"content\": {\n" +
                "        \"id-field-name\": \"article_id\",\n" +
                "        \"data-ids\": [6127870]\n" +
                "    },\n" +
                "    \"title\": \"オススメ記事❗\",\n" +
                "    \"body-lines\": [\"●かわいい「金魚スイーツ」を発見！並んででも並んででも\", \"●並ぶには理由がある！並んででも並んででも並んででも並んででも\", \"(他2件)\"],\n" +
                "    \"image-url\": \"https://cdn.example/push_images/_push_square_34545159-223d-41f3-990b-4b6e559480d8_.jpeg\",\n" +
                "    \"transitions\": [\n" +
                "        \"app://push_notifications\"\n" +
                "    ]\n" +
                "}",
        "{\n" +
                "    \"version\": 1,\n" +
                "    \"message\": {\n" +
                "        \"title\": \"2018年の「ねこ始め」$SEQ$\",\n" +
                "        \"body\": \"流れ星が見える “時間帯“ と “方角“\",\n" +
                "        \"image-url\": \"https://cdn.example/push_images/_push_square_1f5f41bb-3987-45f6-8579-c33c86042672_.jpeg\",\n" +
                "        \"transitions\": [\n" +
                "            \"app://channels/3\",\n" +
                "            \"app://articles/5914891\"\n" +
                "        ]\n" +
                "    }}",
        "{\n" +
                "    \"version\": 1,\n" +
                "    \"message\": {\n" +
                "        \"title\": \"バルス！！！！$SEQ$\",\n" +
                "        \"body\": \"滅びの呪文を唱えたくなる! 映画「天空の城ラピュタ」飛行石にそっくりな光るナビが登場\",\n" +
                "        \"image-url\": \"https://cdn.example/article_images/5004213_1_square_44de90ce-ed31-44b5-bb70-8dd34dbb8ec2_.jpeg\",\n" +
                "        \"transitions\": [\n" +
                "            \"app://channels/3\",\n" +
                "            \"app://articles/5004213\"\n" +
                "        ]\n" +
                "    }}",
        "{\n" +
                "    \"version\": 2,\n" +
                "    \"pub-date\": \"$PUB_DATE$\",\n" +
                "    \"expire-date\": \"$EXPIRE_DATE2$\",\n" +
                "    \"message-type\": \"alert\",\n" +
                "    \"content-type\": \"news\",\n" +
                "    \"content\": {\n" +
                "        \"id-field-name\": \"article_id\",\n" +
                "        \"data-ids\": [6127870]\n" +
                "    },\n" +
                "    \"title\": \"オススメ記事❗\",\n" +
                "    \"body-lines\": [\"●かわいい「金魚スイーツ」を発見！並んででも並んででも長い長い長い長い長い長い長い長い長い長い長い長い長い\", \"●並ぶには理由がある！並んででも並んででも並んででも並んででも長い長い長い長い長い長い長い長い長い長い長い長い\"],\n" +
                "    \"image-url\": \"https://cdn.example/push_images/_push_square_34545159-223d-41f3-990b-4b6e559480d8_.jpeg\",\n" +
                "    \"transitions\": [\n" +
                "        \"app://push_notifications\"\n" +
                "    ]\n" +
                "}"
    };
}
