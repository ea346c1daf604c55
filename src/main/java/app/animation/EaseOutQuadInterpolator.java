package app.animation;

public final class EaseOutQuadInterpolator extends EaseInterpolator {
    public static final EaseOutQuadInterpolator INSTANCE = new EaseOutQuadInterpolator();

    @Override
    public final float applyEase(float t) {
        float negT = -t;
        // Computes -t(t-2) = 2t - t², which gives 0 at 0 and 1 at 1. For example, 0.5 gives 0.75.
        return negT * (t - 2.0f);
    }
}
