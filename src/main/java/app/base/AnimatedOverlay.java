/*
 * The container comes from the subclass. After each content change the shared releaseListener is
 * attached to it, and resumed follows the resume and pause callbacks.
 */
package app.base;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity shown as a dialog-like overlay. Its subclass sizes the content itself; this base
 * re-runs that sizing whenever the container's height changes and tracks whether it is resumed.
 */
public abstract class AnimatedOverlay extends FragmentActivity {
    public boolean resumed;
    /**
     * One listener instance per activity, built with the activity itself, so removal by identity
     * finds it.
     */
    public final ReleaseListener releaseListener = new ReleaseListener(this);

    /** Sizes the content to the screen; returns false when nothing was sized. */
    public abstract boolean adjustContentPosition();

    /** The layout that holds the overlay's content, or null before it is bound. */
    public abstract LinearLayout getContainer();

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        LinearLayout container = getContainer();
        // Before the subclass binds its layout the container is null, and nothing is attached.
        if (container != null) {
            // Removed first, so a second setContentView does not register the listener twice.
            container.removeOnLayoutChangeListener(releaseListener);
            container.addOnLayoutChangeListener(releaseListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so it is already false during the pause callbacks.
        resumed = false;
        super.onPause();
    }
}
