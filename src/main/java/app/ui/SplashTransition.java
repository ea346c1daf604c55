/*
 * A holder that cannot be instantiated, for Listener: a mutable target rectangle and opacity flag
 * that callers fill in and read.
 */
package app.ui;

import android.graphics.Rect;

/**
 * The hand-over from the splash cover to the first screen.
 */
public final class SplashTransition {
    private SplashTransition() {
    }

    /** Where the cover zooms to on screen, and whether the first screen is opaque there. */
    public static class Listener {
        public Rect bounds;
        public boolean isOpaque;
    }
}
