package res;

import jp.zallelix.app.R;

/**
 * Attribute arrays the app's custom views read with obtainStyledAttributes; the views read them
 * by index, so each array keeps the order its attributes are declared in (ascending ids).
 */
public final class Styleables {

    /** icon, label, label colour, label size (MenuLinkButton). */
    public static final int[] menuLinkButton = {
            R.attr.menuLinkIcon, R.attr.menuLinkLabel, R.attr.menuLinkLabelColor, R.attr.menuLinkLabelSize};

    /** selected colour, background colour (HeaderIndicatorView). */
    public static final int[] headerIndicatorView = {R.attr.indicatorSelectedColor, R.attr.indicatorBackgroundColor};
}
