/*
 * Deferred call to the owner's setShown with a null first argument and animate set, skipped if
 * owner.pendingTimer is null when it runs.
 */
package app.header;

public final class DelayedHideRunnable implements Runnable {
    public final ViewFader owner;
    public final boolean animate;

    public DelayedHideRunnable(ViewFader owner) {
        this.owner = owner;
        this.animate = true;
    }

    @Override
    public final void run() {
        if (this.owner.pendingTimer == null) {
            return;
        }
        this.owner.setShown(null, this.animate);
    }
}
