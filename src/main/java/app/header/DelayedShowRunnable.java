/*
 * Deferred call to the owner's animateDefault with a null first argument and animate set, skipped
 * if owner.pendingTimer is null when it runs.
 */
package app.header;

public final class DelayedShowRunnable implements Runnable {
    public final ViewFader owner;
    public final boolean animate;

    public DelayedShowRunnable(ViewFader owner) {
        this.owner = owner;
        this.animate = true;
    }

    @Override
    public final void run() {
        if (this.owner.pendingTimer == null) {
            return;
        }
        this.owner.animateDefault(null, this.animate);
    }
}
