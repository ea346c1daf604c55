/*
 * Eases in along a quarter cosine, 1 − cos(f·π/2), so 0 maps to 0, 1 maps to 1 and 0.5 maps to
 * about 0.29.
 */
package app.animation;

public final class EaseInSineInterpolator extends EaseInterpolator {
    public static final EaseInSineInterpolator INSTANCE = new EaseInSineInterpolator();

    @Override
    public final float applyEase(float f) {
        return (float) (-Math.cos((double) f * 1.5707963267948966) + 1.0);
    }
}
