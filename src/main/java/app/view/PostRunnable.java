/*
 * When run, reposts action to run 10 ms later. It uses the view's animation timing when a view is
 * set, and AppContext otherwise.
 */
package app.view;

import android.view.View;

import androidx.core.view.ViewCompat;

import jp.zallelix.app.application.AppContext;

public final class PostRunnable implements Runnable {
    public final View view;
    public final int delay;
    public final Runnable action;

    public PostRunnable(View view, Runnable action) {
        this.view = view;
        this.action = action;
        this.delay = 10;
    }

    @Override
    public final void run() {
        int delay = this.delay;
        Runnable action = this.action;
        View result = view;
        if (result == null)
            AppContext.postDelayed(action, delay);
        else
            ViewCompat.postOnAnimationDelayed(result, action, delay);
    }
}
