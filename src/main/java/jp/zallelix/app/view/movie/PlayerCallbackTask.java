/*
 * Runnable that settles one callback by reading the player's state when it runs: onReady at state
 * 2, and onError for every other state.
 */
package jp.zallelix.app.view.movie;

public final class PlayerCallbackTask implements Runnable {
    public final PlayerCache.CachedPlayer cached;
    public final PlayerCache.PlayerCallback callback;

    public PlayerCallbackTask(final PlayerCache.CachedPlayer cached, final PlayerCache.PlayerCallback callback) {
        this.cached = cached;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.cached.state == 2) {
            this.callback.onReady();
        } else {
            this.callback.onError();
        }
    }
}
