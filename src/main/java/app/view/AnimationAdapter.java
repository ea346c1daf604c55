/*
 * No-op animation listener: subclasses override start or end as needed, while the repeat callback
 * is final and always empty.
 */
package app.view;

import android.view.animation.Animation;

public class AnimationAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
