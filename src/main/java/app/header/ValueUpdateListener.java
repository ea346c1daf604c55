/*
 * Applies each animated value of a ScrollAnimator animation as the view offset, ignoring updates
 * from any animator other than the owner's current one.
 */
package app.header;

import android.animation.ValueAnimator;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrollAnimator owner;

    public ValueUpdateListener(ScrollAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        if (animator != this.owner.animator) {
            return;
        }
        // getAnimatedValue returns an Object, which is read here as a number.
        int height = ((Number) animator.getAnimatedValue()).intValue();
        this.owner.setOffset(height);
    }
}
