package app.movie.control;

import jp.zallelix.app.view.movie.PlayerCache;

/**
 * Runnable that cuts the owning player cache down to a single entry, pinned players aside, and
 * releases the players it evicts.
 */
public final class CacheTrimTask implements Runnable {
    public final PlayerCache owner;

    public CacheTrimTask(PlayerCache cache) {
        this.owner = cache;
    }

    @Override
    public final void run() {
        PlayerCache cache = this.owner;

        // Shrinks the cache to a single entry besides pinned players; trimToSize releases every
        // evicted player.
        if (cache.maxSize > 1) {
            cache.maxSize = 1;
            cache.trimToSize();
        }
    }
}
