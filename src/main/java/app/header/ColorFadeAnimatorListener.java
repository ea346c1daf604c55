/*
 * Tints an ImageView with the antenna_base_yellow color while an animation runs, then restores
 * default_feed_text_black shortly after it ends.
 */
package app.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import jp.zallelix.app.R;
import app.view.ViewUtils;

public final class ColorFadeAnimatorListener extends AnimatorListenerAdapter {
    public final ImageView imageView;
    public final Context context;

    public ColorFadeAnimatorListener(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Runnable resetColor = new Runnable() {
            @Override
            public final void run() {
                int defaultColor = ViewUtils.getColorCompat(context.getResources(), R.color.default_feed_text_black);
                ColorFadeAnimatorListener.this.imageView.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
            }
        };
        // The reset is posted 50 ms after the end instead of running at once, so the highlight
        // stays visible briefly past the last frame.
        this.imageView.postDelayed(resetColor, 50L);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int highlightColor = ViewUtils.getColorCompat(this.context.getResources(), R.color.antenna_base_yellow);
        // SRC_IN keeps the image's own alpha and replaces its color, so the icon's shape is
        // preserved.
        this.imageView.setColorFilter(highlightColor, PorterDuff.Mode.SRC_IN);
    }
}
