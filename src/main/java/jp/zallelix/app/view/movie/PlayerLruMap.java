package jp.zallelix.app.view.movie;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Insertion-ordered map; each put that grows it beyond owner.maxSize releases and drops the eldest
 * player, unless it is pinned.
 */
public final class PlayerLruMap extends LinkedHashMap<Uri, PlayerCache.CachedPlayer> {
    public final PlayerCache owner;

    public PlayerLruMap(final PlayerCache owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean removeEldestEntry(final Map.Entry<Uri, PlayerCache.CachedPlayer> eldest) {
        if (this.size() <= this.owner.maxSize || eldest.getValue().pinned) {
            return false;
        } else {
            // As in trimToSize: listeners are detached and waiting callbacks fail first.
            eldest.getValue().release(true);
            PlayerCache.releasePlayer(eldest.getValue());
            return true;
        }
    }
}
