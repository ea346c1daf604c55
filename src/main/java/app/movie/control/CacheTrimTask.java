package app.movie.control;

import java.util.Iterator;

import jp.zallelix.app.view.movie.PlayerCache;
import jp.zallelix.app.view.movie.PlayerLruMap;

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

        // Shrinks the cache to a single entry besides pinned players, releasing every evicted player.
        if (cache.maxSize > 1) {
            cache.maxSize = 1;
            PlayerLruMap map = cache.players;
            if (map.size() > cache.maxSize) {
                // Removal goes through the iterator so the map is never modified behind it; values
                // come out in the map's own iteration order.
                Iterator<PlayerCache.CachedPlayer> it = map.values().iterator();
                while (map.size() > cache.maxSize && it.hasNext()) {
                    PlayerCache.CachedPlayer player = it.next();
                    // As in trimToSize, a pinned player stays.
                    if (player.pinned) continue;
                    it.remove();
                    player.release(true);
                    PlayerCache.releasePlayer(player);
                }
            }
        }
    }
}
