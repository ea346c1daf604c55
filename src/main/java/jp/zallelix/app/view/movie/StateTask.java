/*
 * Runnable that notifyState posts with postOnMain; it applies a cached player's new state through
 * setState.
 */
package jp.zallelix.app.view.movie;

public final class StateTask implements Runnable {
    public final PlayerCache.CachedPlayer cached;
    public final int state;

    public StateTask(final PlayerCache.CachedPlayer cached, final int state) {
        this.cached = cached;
        this.state = state;
    }

    @Override
    public final void run() {
        PlayerCache.CachedPlayer.setState(this.cached, this.state);
    }
}
