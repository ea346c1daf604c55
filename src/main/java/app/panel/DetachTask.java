/*
 * Runnable that, when run, calls releaseIfDetached on the PanelAdapter it was built with.
 */
package app.panel;

public final class DetachTask implements Runnable {
    public final PanelAdapter target;

    public DetachTask(PanelAdapter target) {
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.target.releaseIfDetached();
    }
}
