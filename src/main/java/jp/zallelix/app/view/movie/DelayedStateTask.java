/*
 * Runnable that applies a stored state to a cached player through
 * PlayerCache.CachedPlayer.setState; notifyState posts it while the player's state is still 0.
 */
package jp.zallelix.app.view.movie;

public final class DelayedStateTask implements Runnable {
    public final PlayerCache.CachedPlayer cached;
    public final int state;

    public DelayedStateTask(final PlayerCache.CachedPlayer cached, final int state) {
        this.cached = cached;
        this.state = state;
    }

    @Override
    public final void run() {
        PlayerCache.CachedPlayer.setState(this.cached, this.state);
    }
}
