package jp.zallelix.app.view.movie;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Insertion-ordered map; each put that grows it beyond owner.maxSize releases and drops the eldest
 * player.
 */
public final class PlayerLruMap extends LinkedHashMap<Uri, PlayerCache.CachedPlayer> {
    public final PlayerCache owner;

    public PlayerLruMap(final PlayerCache owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean removeEldestEntry(final Map.Entry<Uri, PlayerCache.CachedPlayer> eldest) {
        if (this.size() <= this.owner.maxSize) {
            return false;
        } else {
            PlayerCache.releasePlayer(eldest.getValue());
            return true;
        }
    }
}
