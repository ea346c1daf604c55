/*
 * Finishes a ViewFader's animated hide once: it hides the view only if the fader is still
 * hide-pending, then runs the optional follow-up.
 */
package app.header;

public final class HideEndAction implements Runnable {
    public final ViewFader owner;
    public final Runnable endAction;
    public boolean done;

    public HideEndAction(final ViewFader owner, final Runnable endAction) {
        this.owner = owner;
        this.endAction = endAction;
    }

    @Override
    public final void run() {
        // ViewFader may also post this same object as a delayed fallback, so done stops a second
        // run.
        if (!done) {
            done = true;
            final ViewFader owner = this.owner;
            if (owner.state == ViewFader.STATE_HIDE_PENDING) {
                owner.hideImmediately();
            }
            final Runnable runnable = this.endAction;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
