/*
 * Keeps MediaPlayers keyed by URI in a PlayerLruMap bounded by maxSize, so a player can be
 * prepared before it is needed. MediaPlayer callbacks go through notifyState, which posts a task
 * that runs setState. setState keeps or evicts the entry and settles any waiting PlayerCallbacks
 * with onReady or onError. takePlayer removes an entry and hands its player to the caller.
 * trimToSize, releaseAll and eviction detach the listeners, fail any waiting callbacks and release
 * the player.
 */
package jp.zallelix.app.view.movie;

import android.media.MediaPlayer;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.fragment.ManagedFragment;
import jp.zallelix.app.application.AppContext;

/**
 * 準備中・準備済みのMediaPlayerをURIごとにキャッシュする。
 */
public final class PlayerCache {
    /**
     * Single shared cache used through this static instance.
     */
    public static final PlayerCache instance = new PlayerCache();

    /**
     * キャッシュする数
     */
    public int maxSize = 1;


    /**
     * liveなMediaPlayerのキャッシュ
     */
    public final PlayerLruMap players = new PlayerLruMap(this);

    public WeakReference<ManagedFragment> listenerRef;

    /**
     * Throws IllegalStateException when called off the main thread; takePlayer, trimToSize and the
     * buffering task call it.
     */
    public static void checkMainThread() {
        if (!AppContext.isMainThread()) {
            throw new IllegalStateException("Not in main thread.");
        }
    }

    /**
     * Passes whether the player is still in state 1, together with the release listener, to
     * MoviePlaybackHelper.
     */
    public static void releasePlayer(@NonNull CachedPlayer cached) {
        MoviePlaybackHelper.releaseWith(
                cached.mediaPlayer, cached.uri,
                cached.state == 1, cached.releaseListener);
    }

    /**
     * 指定URIのプレイヤーをキャッシュから取り出す。
     */
    @Nullable
    public final PlayerHolder takePlayer(@NonNull Uri uri) {
        checkMainThread();

        // Removing the entry hands ownership to the caller; the player is returned only for states
        // 1 (preparing) and 2 (prepared), otherwise it is released and null is returned.
        final CachedPlayer cached = this.players.remove(uri);

        if (cached == null) {
            return null;
        }

        // Detaches the listeners and fails waiting callbacks even when the player is returned.
        // Because removeFromLru is false, releaseListener.play also runs when it is set.
        cached.release(false);

        if (cached.state <= 2) {
            // handedOff stops a setState task that is already posted from releasing a player that
            // the caller now owns.
            cached.handedOff = true;
            return new PlayerHolder(cached.mediaPlayer, cached.state);
        } else {
            releasePlayer(cached);
            return null;
        }
    }

    /**
     * Releases the eldest players that are not pinned until at most maxSize remain.
     */
    public final void trimToSize() {
        checkMainThread();
        final java.util.Iterator<CachedPlayer> iterator = players.values().iterator();
        // Walks from the eldest entry and skips pinned ones. For example, with maxSize 1 and
        // entries A (pinned), B and C, the walk removes B and then C and leaves A. If every entry
        // is pinned, more than maxSize entries can remain.
        while (players.size() > maxSize && iterator.hasNext()) {
            final CachedPlayer cached = iterator.next();
            if (cached.pinned) {
                continue;
            }
            iterator.remove();
            cached.release(true);
            releasePlayer(cached);
        }
    }

    public final void releaseAll() {
        // Copies the entries and clears the map before releasing them, so a setState that runs
        // later no longer finds them in the map.
        final CachedPlayer[] copy = players.values().toArray(new CachedPlayer[players.size()]);
        players.clear();
        for (final CachedPlayer player : copy) {
            player.release(true);
            releasePlayer(player);
        }
    }

    /**
     * prepareを完了してから呼ばれる
     */
    public interface PlayerCallback {
        void onError();

        void onReady();
    }

    /**
     * Listener attached to one MediaPlayer. Its state is set only through setState: 2 after
     * prepare or completion, and 3 after an error.
     */
    public static final class CachedPlayer
            implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener {

        public final PlayerCache owner;
        public final Uri uri;
        public final MoviePlayerControl releaseListener;

        public final MediaPlayer mediaPlayer;
        public int state;
        /**
         * Null when no callback is waiting; each place that settles callbacks detaches the list
         * before running it, so a callback is never run twice.
         */
        public ArrayList<PlayerCallback> pendingCallbacks;
        public volatile boolean errored = false;

        public boolean bufferingDone;

        /** A player held for a pending action; trimToSize keeps it. */
        public boolean pinned;

        /** Set when takePlayer has given the player to a caller. */
        boolean handedOff;

        public CachedPlayer(final PlayerCache owner, final MediaPlayer mediaPlayer, final Uri uri,
                     final MoviePlayerControl releaseListener) {
            super();
            this.owner = owner;
            this.mediaPlayer = mediaPlayer;
            this.uri = uri;
            this.releaseListener = releaseListener;
        }

        /**
         * Releases the player if it is no longer the map entry for its URI, or if the new state
         * is neither 1 (preparing) nor 2 (prepared). Waiting callbacks stay queued at state 1; state 2 calls onReady and
         * any other state calls onError, each once.
         */
        public static void setState(final CachedPlayer cache, final int state) {
            // The state is stored before the map check, so release sees it, and so does
            // releasePlayer, which reads whether it is 1.
            cache.state = state;

            final PlayerLruMap players = cache.owner.players;

            // LRUからいなくなってたら破棄
            if (players.get(cache.uri) == cache) {
                // A player still in the map is kept at state 2 or lower, for example state 2 after
                // onPrepared. At state 3 it is removed and released, and release then fails any
                // waiting callbacks before the loop below runs.
                if (!(cache.state <= 2)) {
                    players.remove(cache.uri);
                    cache.release(true);
                    releasePlayer(cache);
                }
            } else if (!cache.handedOff) {
                // Not in the map and never handed off, as after an eviction, so it is released.
                cache.release(true);
                releasePlayer(cache);
            }

            if (state != 1) {
                if (cache.pendingCallbacks != null) {
                    final ArrayList<PlayerCallback> callbacks = cache.pendingCallbacks;
                    // The field is cleared before the loop, so callbacks that reach back into this
                    // player find no list to run again.
                    cache.pendingCallbacks = null;

                    for (final PlayerCallback callback : callbacks) {
                        if (state == 2) {
                            callback.onReady();
                        } else {
                            callback.onError();
                        }
                    }
                }
            }
        }

        public final void release(final boolean removeFromLru) {
            // Only takePlayer passes false; every other caller skips play.
            if (!removeFromLru && releaseListener != null) {
                releaseListener.play();
            }

            // Clears all four listeners so this player stops reporting state changes to the cache.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);

            if (this.pendingCallbacks != null) {
                final ArrayList<PlayerCallback> callbacks = this.pendingCallbacks;
                this.pendingCallbacks = null;

                for (final PlayerCallback callback : callbacks) {
                    callback.onError();
                }
            }
        }

        @Override
        public final void onBufferingUpdate(final MediaPlayer mp, final int percent) {
            // 100%になった後、またはbufferingDone後の呼び出しは無視
            if (bufferingDone || percent >= 100) {
                return;
            }

            // バッファリング中ならLRUキャッシュから撤去
            AppContext.postOnMain(new Runnable() {
                @Override
                public final void run() {
                    final PlayerCache owner = CachedPlayer.this.owner;
                    checkMainThread();

                    if (CachedPlayer.this.uri != null) {
                        // Removes whichever player is mapped under this URI when the task runs,
                        // which may be a different instance from this one.
                        final CachedPlayer cache = owner.players.remove(CachedPlayer.this.uri);
                        if (cache != null) {
                            cache.release(true);
                            releasePlayer(cache);
                        }
                    }
                }
            });
        }

        @Override
        public final void onPrepared(final MediaPlayer mp) {
            notifyState(2);
        }

        @Override
        public final void onCompletion(final MediaPlayer mp) {
            // Once an error has been reported, completion must not report state 2.
            if (errored) {
                return;
            }

            // Rewinds and pauses so the player can be reused from the start, then reports state 2
            // again.
            mp.seekTo(0);
            mp.pause();

            notifyState(2);
        }

        @Override
        public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
            errored = true;
            notifyState(3);

            // Returning true marks the error as handled, so MediaPlayer does not also call
            // onCompletion.
            return true;
        }

        public final void notifyState(final int state) {
            // While the state is still 0, the change is posted with AppContext.post as a
            // DelayedStateTask; otherwise it is posted with postOnMain as a StateTask. Both tasks
            // end in setState.
            if (this.state == 0) {
                AppContext.post(new DelayedStateTask(this, state));
            } else {
                AppContext.postOnMain(new StateTask(this, state));
            }
        }
    }


    /**
     * The player and its state as they were when takePlayer handed them over.
     */
    public static final class PlayerHolder {

        /**
         * non-null
         */
        @NonNull
        public final MediaPlayer player;
        public final int state;

        public PlayerHolder(@NonNull final MediaPlayer player, final int state) {
            this.player = player;
            this.state = state;
        }
    }


}
