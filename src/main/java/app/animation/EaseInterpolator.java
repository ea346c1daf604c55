/*
 * Turns a subclass's ease curve into an Interpolator that is mirrored for negative input.
 * getInterpolation eases |f| and then restores the sign, so −0.5 gives −applyEase(0.5).
 */
package app.animation;

import android.view.animation.Interpolator;

public abstract class EaseInterpolator implements Interpolator {

    public abstract float applyEase(float f);

    @Override
    public final float getInterpolation(float f) {
        float f_1 = 0.0f;
        float f_2 = 1.0f;
        float f_3 = Math.abs(f) / (f_2 + f_1);
        float f_4 = (f_3 * f_1 + applyEase(f_3) * f_2) * 1.0f;
        return Math.signum(f) * f_4;
    }
}
