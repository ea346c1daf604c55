/*
 * Seek bar that, only below API 21, tints its progress drawable and thumb from styled attributes
 * using SRC_IN colour filters. A layered drawable gets separate colours for its background,
 * secondary-progress and progress layers; any other drawable is tinted as a whole with the
 * progress colour. On API 21 and later the constructor adds nothing to the superclass.
 */
package jp.zallelix.app.view;

import app.log.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import jp.zallelix.app.R;

import app.view.ViewUtils;

public class AppSeekBar extends AppCompatSeekBar {
    public AppSeekBar(Context c, AttributeSet attrs){
        super(c, attrs);
        if(Build.VERSION.SDK_INT < 21){
            TypedArray a = c.obtainStyledAttributes(attrs, Logger.PROGRESS_TINT_ATTRS, 0, 0);
            Resources r = c.getResources();
            try {
                Drawable progressBG = getProgressDrawable();
                if(progressBG instanceof LayerDrawable){
                    LayerDrawable progressLD = (LayerDrawable)progressBG;
                    // 背景バーの処理
                    applyTint(
                            a, r,
                            progressLD.findDrawableByLayerId(android.R.id.background),
                                0, R.color.seek_bar_progress_background_tint);
                    // 2ndProgressバーの処理
                    applyTint(
                            a, r,
                            progressLD.findDrawableByLayerId(android.R.id.secondaryProgress),
                                2, R.color.seek_bar_secondary_progress_tint);
                    // 進行バーの処理
                    applyTint(
                            a, r,
                            progressLD.findDrawableByLayerId(android.R.id.progress),
                                1, R.color.seek_bar_progress_tint);
                }
                else {
                    // A drawable without layers is treated as the progress bar and uses attribute
                    // index 1.
                    applyTint(a, r, progressBG, 1, R.color.seek_bar_progress_tint);
                }
                // つまみの処理
                applyTint(a, r, getThumb(), 3, R.color.seek_bar_thumb_tint);
            } finally {
                // Recycled in finally, even if tinting throws.
                a.recycle();
            }
        }
    }


    public static void applyTint(TypedArray a, Resources r, Drawable targetDrawable, int attrIdx, int defaultColor){
        // Skipped when the layer is missing or the attribute is unset, so that drawable keeps its
        // own colours.
        if(targetDrawable == null || !a.hasValue(attrIdx)) return;
        // SRC_IN replaces the drawable's colour but keeps its alpha shape.
        targetDrawable.setColorFilter(a.getColor(attrIdx, ViewUtils.getColorCompat(r, defaultColor)), PorterDuff.Mode.SRC_IN);
    }
}
