/*
 * Completes a ViewFader's animated show once: if the fader is still show-pending it marks it
 * visible at full alpha, then runs the optional follow-up.
 */
package app.header;

import android.view.View;

import app.movie.control.ExpandStartRunnable;
import app.view.ViewUtils;

public final class ShowEndAction implements Runnable {
    public final ViewFader owner;
    public final Runnable endAction;
    public boolean done;

    public ShowEndAction(final ViewFader owner, final ExpandStartRunnable endAction) {
        this.owner = owner;
        this.endAction = endAction;
    }

    @Override
    public final void run() {
        // ViewFader may also post this object as a delayed fallback after the animation, so done
        // keeps the work from running twice.
        if (!this.done) {
            this.done = true;
            final ViewFader owner = this.owner;
            if (owner.state == ViewFader.STATE_SHOW_PENDING) {
                owner.state = ViewFader.STATE_VISIBLE;
                final View view = owner.view;
                view.setAlpha(1f);
                ViewUtils.setVisibilityIfChanged(view, View.VISIBLE);
            }
            final Runnable endAction = this.endAction;
            if (endAction != null) {
                endAction.run();
            }
        }
    }
}
