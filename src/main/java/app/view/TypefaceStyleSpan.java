/*
 * Applies typeface style flags to the paint for both measuring and drawing, so measured widths
 * match the drawn bold or italic text.
 */
package app.view;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TypefaceStyleSpan extends MetricAffectingSpan {

    public final int styleFlags;

    public TypefaceStyleSpan(int styleFlags, @Nullable Integer textColor) {
        this.styleFlags = styleFlags;
        if (textColor != null) {
            textColor.intValue();
        }
    }

    public final void applyStyle(@NonNull TextPaint textPaint) {
        // Flag bits follow Typeface: 1 is bold and 2 is italic. Only what the default typeface
        // lacks is faked. For example, flags 3 with a typeface reporting bold leaves 2, giving
        // skew but no fake bold.
        if (styleFlags > 0) {
            Typeface typeface = Typeface.defaultFromStyle(styleFlags);
            textPaint.setTypeface(typeface);
            int missingStyle = styleFlags;
            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            // Fake the styles the typeface itself cannot provide
            missingStyle &= ~typefaceStyle;
            textPaint.setFakeBoldText((missingStyle & 1) != 0);
            textPaint.setTextSkewX((missingStyle & 2) != 0 ? -0.25F : 0.0F);
        } else {
            // With no flags, both fakes are reset so the paint keeps no earlier style.
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0.0F);
        }
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint textPaint) {
        this.applyStyle(textPaint);
    }

    @Override
    public final void updateMeasureState(@NonNull TextPaint textPaint) {
        this.applyStyle(textPaint);
    }
}
