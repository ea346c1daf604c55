/*
 * A mutable bundle of text settings that apply pushes onto a TextView. Fields left at their
 * defaults leave the view's own setting alone, except the horizontal scale, which is always set.
 * clone gives a shallow copy that can be changed per view, and applyTo sets the style and then the
 * text.
 */
package app.view;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeStyle;
import jp.zallelix.app.data.NodeTextStyle;

/**
 * A text style to put on a TextView: horizontal text scale, colour, font weight and typeface,
 * taken from a NodeTextStyle or set one by one.
 */
public class TextStyler implements Cloneable {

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
    /** Horizontal text alignment; null keeps the view's own. */
    @Nullable
    public NodeStyle.Alignment alignment;
    public boolean wrapText = true;
    public float lineSpacingMultiplier = 1.0F;
    /** Text size as a ratio of the 14sp body text; 0 keeps the view's own size. */
    public float fontSize;

    public TextStyler() {
        this.density = null;
    }

    /**
     * The colour and weight come from the style when one is given. A null style leaves them at
     * null and 0, so apply keeps the view's own.
     */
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

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    @Override
    public TextStyler clone() {
        try {
            return (TextStyler) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacingMultiplier = lineSpacing;
    }

    public void setBold(boolean bold) {
        // 700 and 400 fall on either side of the 600 bold threshold used in apply.
        this.fontWeight = bold ? 700 : 400;
    }

    public void setAlignment(@Nullable NodeStyle.Alignment alignment) {
        this.alignment = alignment;
    }

    public void setSingleLine(boolean singleLine) {
        // Passing false only restores wrapText; apply never turns single-line mode off again.
        this.wrapText = !singleLine;
    }

    public void applyTo(TextView view, @Nullable CharSequence text) {
        apply(view);
        view.setText(text);
    }

    /** Puts the style on view and leaves its text as it is. */
    public void apply(TextView view) {
        view.setTextScaleX(scale);
        if (alignment != null) {
            // CENTER centres the text, RIGHT aligns it to the view end, and any other value aligns
            // it to the view start; start and end follow the layout direction.
            view.setTextAlignment(alignment == NodeStyle.Alignment.CENTER ? View.TEXT_ALIGNMENT_CENTER
                    : alignment == NodeStyle.Alignment.RIGHT ? View.TEXT_ALIGNMENT_VIEW_END : View.TEXT_ALIGNMENT_VIEW_START);
        }
        if (!wrapText) {
            view.setSingleLine(true);
        }
        if (lineSpacingMultiplier != 1.0F) {
            // The current extra spacing is passed back, so only the multiplier changes.
            view.setLineSpacing(view.getLineSpacingExtra(), lineSpacingMultiplier);
        }
        if (color != null) {
            view.setTextColor(color);
        }
        // The base is the style's typeface, or else the view's current one, so a weight set alone
        // keeps the view's font family.
        Typeface base = typeface != null ? typeface : view.getTypeface();
        if (fontWeight > 0) {
            // Only bold or normal can result: a weight of 650 draws bold, and 500 draws normal.
            view.setTypeface(Typeface.create(base, fontWeight >= 600 ? Typeface.BOLD : Typeface.NORMAL));
        } else if (typeface != null) {
            view.setTypeface(typeface);
        }
        if (fontSize > 0) {
            // The value from the metrics is passed as pixels, so setTextSize does not scale it a
            // second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.metrics(view.getContext()).scaledFontSize(fontSize, 1f));
        }
    }
}
