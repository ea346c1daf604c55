/*
 * Four static lookups keyed by the same support type, each a switch with a default. Any unlisted
 * or out-of-range type still gets a link, an input type and a label; only the hint can be null.
 */
package androidx.appcompat.graphics.drawable;

import android.text.InputType;

/**
 * Item tables of the support menu (SupportFragment), one row per support type (1 + ordinal, see
 * com.bumptech.glide.g_2): the link opened from the row title, the input type, the hint and the
 * label.
 */
public final class a_2 {

    /** Link opened when the row title is tapped. */
    public static String b(int type) {
        // Types 2 and 6 have their own targets; every other type, including unknown ones, opens
        // the support page.
        switch (type) {
            case 2: return "app://articles";
            case 6: return "app://page_preview";
            default: return "app://information/support";
        }
    }

    /** Input type of the row's fields. */
    public static int c(int type) {
        switch (type) {
            case 1: return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case 5: return InputType.TYPE_CLASS_DATETIME;
            // Types 2 and 6 share the numeric input. A type 6 row therefore takes digits, opens
            // the page preview link, has no hint and shows the default label.
            case 2:
            case 6: return InputType.TYPE_CLASS_NUMBER;
            default: return InputType.TYPE_NULL;
        }
    }

    /** Hint of the row's first field. */
    public static String d(int type) {
        switch (type) {
            case 1: return "app://に続くパス";
            case 2: return "記事ID";
            default: return null;
        }
    }

    /** Label of the row. */
    public static String e(int type) {
        switch (type) {
            case 1: return "アプリ内リンク";
            case 2: return "記事を開く";
            case 3: return "プライマリ";
            case 4: return "オプション";
            case 5: return "プレビュー日時";
            default: return "パネルプレビュー";
        }
    }
}
