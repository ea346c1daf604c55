/*
 * Holds the views and identity of one questionnaire component and resets them for reuse. The
 * constructor derives the article id and a tag from the component's data. recycle clears the title
 * and description text and removes the added question rows, found by their "question" tag. Static
 * helpers show or hide a text view and set a TextStyler's alignment, wrapping, default colour and
 * size.
 */
package app.channel.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.QuestionnaireBinding;
import app.fragment.ManagedFragment;
import app.view.TextStyler;
import app.view.UrlCodec;
import app.view.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.Recyclable;

import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeStyle;

public final class QuestionnaireComponent implements Recyclable {
    public final NodeComponent component;
    public final ManagedFragment host;
    public final Context context;
    public final int articleId;
    public final NodeViewHost callback;

    public final QuestionnaireBinding binding;
    public final String tag;

    public boolean loaded;


    public final ArrayList children = new ArrayList();

    public QuestionnaireComponent(ManagedFragment host, NodeComponent component, NodeViewHost callback,
                           QuestionnaireBinding binding) {
        this.host = host;
        this.context = host.getContext();
        this.component = component;
        // component.data must be non-null here; article 42 gives the tag QUESTIONNAIRE:42.
        this.articleId = component.data.article_id;
        this.callback = callback;
        this.binding = binding;
        this.tag = "QUESTIONNAIRE:" + articleId;
    }

    public static void removeQuestionViews(LinearLayout layout) {
        int i = layout.getChildCount();
        // Walking from the last child down keeps the indices of unvisited children stable when one
        // is removed; an empty layout skips the loop.
        while (--i >= 0) {
            if ("question".equals(layout.getChildAt(i).getTag())) {
                layout.removeViewAt(i);
            }
        }
    }

    public static void bindText(TextView view, String text, TextStyler textStyler) {
        // Null or empty text hides the view with GONE so it takes no space.
        if (UrlCodec.isNullOrEmpty(text)) {
            ViewUtils.setVisibilityIfChanged(view, View.GONE);
        } else {
            ViewUtils.setVisibilityIfChanged(view, View.VISIBLE);
            textStyler.applyTo(view, text);
        }
    }

    public static void applyTextStyle(TextStyler styler, NodeStyle.Alignment alignment, float textSize) {
        styler.setAlignment(alignment);
        styler.setSingleLine(false);
        // The default colour applies only when the styler has none, so a colour set earlier is
        // kept.
        if (styler.color == null) {
            styler.color = ViewUtils.parseColorOrNull("#ff444444");
        }
        styler.setFontSize(textSize);
    }

    @Override
    public void recycle() {
        QuestionnaireBinding binding = this.binding;
        TextView textView = binding.title;
        textView.setText(null);
        TextView textView1 = binding.description;
        textView1.setText(null);
        LinearLayout layout = binding.container;
        removeQuestionViews(layout);
    }

    public interface AnswerAccessor {
        void collectAnswer(HashMap<String, String> hashMap);

        void saveAnswer(HashMap<String, Object> hashMap);

        void restoreAnswer(HashMap<String, Object> hashMap);
    }
}
