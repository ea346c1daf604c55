package app.view;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.Nullable;

import jp.zallelix.app.data.NodeTextStyle;

/**
 * A text style to put on a TextView: horizontal text scale, colour, font weight and typeface,
 * taken from a NodeTextStyle or set one by one.
 */
public class TextStyler {

    public float scale = 1.0F;
    @Nullable
    public Integer color;
    /** CSS-like weight (100..900); 600 and above draws bold, 0 keeps the view's own weight. */
    public int fontWeight;
    @Nullable
    public Typeface typeface;
    /** The display density the style's sizes are meant for; null when not given. */
    @Nullable
    public final Float density;

    public TextStyler() {
        this.density = null;
    }

    public TextStyler(@Nullable NodeTextStyle style, @Nullable Float density) {
        this.density = density;
        if (style != null) {
            this.color = style.getFontColor();
            this.fontWeight = style.font_weight;
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTypeface(@Nullable Typeface typeface) {
        this.typeface = typeface;
    }

    public void applyTo(TextView view, @Nullable CharSequence text) {
        view.setTextScaleX(scale);
        if (color != null) {
            view.setTextColor(color);
        }
        Typeface base = typeface != null ? typeface : view.getTypeface();
        if (fontWeight > 0) {
            view.setTypeface(Typeface.create(base, fontWeight >= 600 ? Typeface.BOLD : Typeface.NORMAL));
        } else if (typeface != null) {
            view.setTypeface(typeface);
        }
        view.setText(text);
    }
}
