/*
 * When run, it calls start() on the state returned by the owning CoverManager's getState(), and
 * does nothing else.
 */
package jp.zallelix.app.model.cover;

public final class PanelCacheFlushTask implements Runnable {

    public final CoverManager owner;

    public PanelCacheFlushTask(final CoverManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.getState().start();
    }
}
