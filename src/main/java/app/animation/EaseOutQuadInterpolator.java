package app.animation;

public final class EaseOutQuadInterpolator extends EaseInterpolator {
    public static final EaseOutQuadInterpolator INSTANCE = new EaseOutQuadInterpolator();

    @Override
    public final float applyEase(float f_1) {
        float f_2 = -f_1;
        // Computes -f(f-2) = 2f - f², which gives 0 at 0 and 1 at 1. For example, 0.5 gives 0.75.
        return f_2 * (f_1 - 2.0f);
    }
}
