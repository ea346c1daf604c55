/*
 * Reports movie play, stop and completion events with the player's position through
 * BehaviorTracker, and holds static helpers that take MediaPlayer instances out of use. An
 * instance's active and playing flags let each run report one start and one stop, and deactivating
 * closes the run and suppresses later play reports. releaseWith strips listeners and detaches the
 * surface, then queues reset and release on one background executor, either at once or after a
 * PlayerCompletionWatcher sees prepare, completion, error or a 5 s timeout. setDataSourceCompat
 * prefers a reflected setDataSource(String, Map) for http and https URLs.
 */
package jp.zallelix.app.view.movie;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import app.log.Logger;
import app.view.BehaviorTracker;
import app.view.DateFormats;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.BehaviorEvent;
import jp.zallelix.app.data.NodeData;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public final class MoviePlaybackHelper {

    /* Playback reporting for one player showing an article's movie */
    public final MediaPlayer player;
    public final NodeData nodeData;
    public final boolean fullSize;
    public final String pageUri;
    public final int componentId;
    /**
     * Cleared by setActive(false) or stop(). While false, play() reports nothing.
     */
    public boolean active = true;
    /**
     * True from a reported play until release, or until onBackPressed on a non-looping player.
     */
    public boolean playing;

    public MoviePlaybackHelper(MediaPlayer player, NodeData nodeData, boolean fullSize, String pageUri, int componentId) {
        this.player = player;
        this.nodeData = nodeData;
        this.fullSize = fullSize;
        this.pageUri = pageUri;
        this.componentId = componentId;
    }

    /** Reports the start of playing once per run; nothing after setActive(false). */
    public final void play() {
        if (active && !playing) {
            playing = true;
            report("movie_play");
        }
    }

    public final void resume() {
        play();
    }

    /** Reports where a run stopped; a later play() starts a new run. */
    public final void release() {
        if (playing) {
            playing = false;
            report("movie_stop");
        }
    }

    /**
     * Closes the current run and blocks further play reports until setActive(true).
     */
    public final void stop() {
        release();
        active = false;
    }

    /** The movie reached its end: reported once per pass, a looping player goes on playing. */
    public final void onBackPressed(boolean looping) {
        if (playing) {
            // A looping player keeps playing true, so each later pass reports completion again
            // without a new play event.
            playing = looping;
            report("movie_complete");
        }
    }

    public final void setActive(boolean active) {
        // Deactivating first reports any open run as stopped. Reactivating reports nothing until
        // the next play().
        if (!active) {
            release();
        }
        this.active = active;
    }

    public final void report(String eventType) {
        // A null event from createEventOrNull drops the report entirely.
        final BehaviorEvent event = BehaviorTracker.createEventOrNull(null, eventType, pageUri, null, nodeData);
        if (event == null) {
            return;
        }
        try {
            // The position is MediaPlayer's current position in milliseconds, widened to long.
            event.movie_position = (long)player.getCurrentPosition();
        } catch (Exception e) {
            // a released player has no position
        }
        // Only positive ids are attached, so 0 or a negative id leaves the event without a panel
        // component.
        if (componentId > 0) {
            BehaviorTracker.setPanelComponentId(event, componentId);
        }
        BehaviorTracker.getInstance().enqueue(event, false);
    }

    /**
     * Hidden MediaPlayer.setDataSource(String, Map), made accessible once at class load. It stays
     * null when the lookup or setAccessible throws, and setDataSourceCompat then uses the public
     * overload.
     */
    public static final Method setDataSourceMethod;

    static {
        Method method = null;
        try {
            Class[] paramTypes =
                {String.class, Map.class};
            // loads DateFormats
            Pattern pattern = DateFormats.colonPattern;
            method = MediaPlayer.class.getDeclaredMethod("setDataSource", paramTypes);
            if (method != null) {
                method.setAccessible(true);
            }
        } catch (Throwable e) {
            method = null;
        }
        setDataSourceMethod = method;
    }

    public static void release(MediaPlayer player, Uri trackingUri) {
        releaseWith(player, trackingUri, false, null);
    }

    public static void releaseWith(MediaPlayer player, Uri trackingUri, boolean stopCallback, MoviePlayerControl control) {
        if (player == null) {
            return;
        }

        // Listeners are removed first, so the old owner gets no further callbacks while the player
        // is being released.
        clearListeners(player);

        // With stopCallback, release waits for the watcher. Without a control, the surface is
        // detached on the release executor instead of the calling thread.
        if (stopCallback) {
            if (control != null) {
                control.stop();
            } else {
                ReleaseTask.releaseExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            player.setSurface(null);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                });
            }
            // Released on prepare, completion or error, or when the timeout fires
            final PlayerCompletionWatcher listener = new PlayerCompletionWatcher(player, trackingUri, control);
            player.setOnPreparedListener(listener);
            player.setOnCompletionListener(listener);
            player.setOnErrorListener(listener);
            AppContext.ScheduledTask timer = new AppContext.ScheduledTask(listener);
            // If none of the three callbacks comes within 5000 ms, the watcher's run() queues the
            // release itself.
            AppContext.postDelayed(timer, 5000 /* ms */);
            listener.timeoutTask = timer;
        } else {
            if (control != null) {
                control.stop();
            } else {
                try {
                    player.setSurface(null);
                } catch (Exception e) {
                    // ignore
                }
            }
            // Without stopCallback, the surface is detached, or control.stop() called, on the
            // calling thread before the release is queued.
            ReleaseTask.releaseExecutor.execute(new ReleaseTask(player, trackingUri, control));
        }
    }

    public static void clearListeners(MediaPlayer player) {
        player.setOnPreparedListener(null);
        player.setOnVideoSizeChangedListener(null);
        player.setOnCompletionListener(null);
        player.setOnErrorListener(null);
        player.setOnInfoListener(null);
        player.setOnBufferingUpdateListener(null);
        player.setOnSeekCompleteListener(null);
    }

    /**
     * Example: an https URI with the hidden method present goes through reflection. A content or
     * file URI, a missing method, or a failing invoke uses player.setDataSource(context, url,
     * headers).
     */
    public static void setDataSourceCompat(MediaPlayer player, Context context, Uri url, Map<String, String> headers)
        throws IOException {
        final Method method = setDataSourceMethod;
        boolean done = false;
        if (method != null) {
            final String scheme = url.getScheme();
            if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
                try {
                    method.invoke(player, url.toString(), headers);
                    done = true;
                } catch (Throwable te) {
                    // fall back to the public method
                }
            }
        }
        if (!done) {
            player.setDataSource(context, url, headers);
        }
    }

    public static final NoOpPlaybackCallback noOpCallback = new NoOpPlaybackCallback();

    /**
     * Queues the release of one player once, whichever of prepare, completion, error or the
     * timeout comes first. Nulling player marks it done, so later triggers return early.
     */
    public static final class PlayerCompletionWatcher implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Runnable {
        public final Uri uri;
        public final MoviePlayerControl callback;
        public MediaPlayer player;
        public AppContext.ScheduledTask timeoutTask;

        public PlayerCompletionWatcher(MediaPlayer player, Uri uri, MoviePlayerControl callback) {
            this.player = player;
            this.uri = uri;
            this.callback = callback;
        }

        public final void releaseOnce() {
            final MediaPlayer player;
            if ((player = this.player) == null) {
                return;
            }

            final AppContext.ScheduledTask timeoutTask;
            this.player = null;
            // Cancels the pending timeout so run() does not stay scheduled after the release has
            // been queued.
            if ((timeoutTask = this.timeoutTask) != null) {
                this.timeoutTask = null;
                timeoutTask.cancel();
            }

            player.setOnPreparedListener(null);
            player.setOnErrorListener(null);
            player.setOnCompletionListener(null);

            ReleaseTask.releaseExecutor.execute(new ReleaseTask(player, uri, callback));
        }

        @Override
        public final void onCompletion(MediaPlayer mp) {
            releaseOnce();
        }

        @Override
        public final boolean onError(MediaPlayer mp, int what, int extra) {
            releaseOnce();
            // Returns false, so it does not mark the error as handled.
            return false;
        }

        @Override
        public final void onPrepared(MediaPlayer mp) {
            releaseOnce();
        }

        @Override
        public final void run() {
            // The timer has already fired, so there is nothing to cancel, only the reference to
            // drop.
            this.timeoutTask = null;
            final MediaPlayer player;
            if ((player = this.player) == null) {
                return;
            }
            this.player = null;
            player.setOnPreparedListener(null);
            player.setOnErrorListener(null);
            player.setOnCompletionListener(null);
            ReleaseTask.releaseExecutor.execute(new ReleaseTask(player, uri, callback));
        }
    }

    public static final class ReleaseTask implements Runnable {
        public static final ThreadPoolExecutor releaseExecutor;
        static {
            // The queue is unbounded, so ThreadPoolExecutor never grows past its single core
            // thread. Releases run one at a time in submission order, and the maximum of 4 is not
            // reached.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 4, 20, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new ThreadFactory() {
                    public final AtomicInteger threadCounter = new AtomicInteger(1);

                    @Override
                    public final Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "media-release #" + threadCounter.getAndIncrement());
                        return thread;
                    }
            });
            // Lets that single thread end after 20 s idle. The next task starts a new thread named
            // "media-release #n" with the next counter value.
            executor.allowCoreThreadTimeOut(true);
            releaseExecutor = executor;
        }

        public final MediaPlayer player;
        public final Uri uri;
        public final MoviePlayerControl callback;

        public ReleaseTask(MediaPlayer player, Uri uri, MoviePlayerControl callback) {
            this.player = player;
            this.uri = uri;
            this.callback = callback;
        }

        @Override
        public final void run() {
            final Method method = setDataSourceMethod;
            final MediaPlayer player = this.player;
            final MoviePlayerControl callback = this.callback;
            // A control gets play() instead of a direct surface detach. For ReleasableMediaPlayer
            // that call detaches the surface and notifies its listeners at most once.
            if (callback != null) {
                callback.play();
            } else {
                try {
                    player.setSurface(null);
                } catch (Exception e) {
                    // ignore
                }
            }
            try {
                // reset comes before release. Any exception is logged and the player is dropped
                // either way.
                player.reset();
                player.release();
            } catch (Exception e) {
                Objects.toString(uri);
                Logger.logError();
            }
        }
    }

    /**
     * MoviePlayerControl that detaches a player's surface once and then calls onAttached on every
     * listener, registered before or after that, on posted tasks.
     */
    public static final class ReleasableMediaPlayer implements MoviePlayerControl {
        public ArrayList pendingListeners;
        public final AtomicBoolean released = new AtomicBoolean(false);
        public final MediaPlayer player;

        public ReleasableMediaPlayer(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public final void play() {
            // compareAndSet lets only the first caller, on any thread, do the detach and the
            // notification.
            if (!released.compareAndSet(false, true)) {
                return;
            }
            final MediaPlayer player = this.player;
            try {
                player.setSurface(null);
            } catch (Exception e) {
                // ignore
            }
            AppContext.postOnMain(new Runnable() { // Notify the pending listeners
                @Override
                public final void run() {
                    final ArrayList listeners = pendingListeners;
                    if (listeners != null) {
                        pendingListeners = null;
                        for (int i = 0, z = listeners.size(); i < z; i++) {
                            ((MoviePlayerControl.ControlListener)listeners.get(i)).onAttached(ReleasableMediaPlayer.this);
                        }
                    }
                }
            });
        }

        @Override
        public final void stop() {
            // Queues play() on the release executor so the detach runs off the calling thread.
            // Calls after release are ignored, and an extra queued play() is a no-op.
            if (released.get()) {
                return;
            }
            ReleaseTask.releaseExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    play();
                }
            });
        }

        @Override
        public final void setListener(final MoviePlayerControl.ControlListener listener) {
            if (listener == null) {
                return;
            }
            // A listener added after release is told on its own posted task. Before release it
            // waits in pendingListeners for play().
            if (released.get()) {
                AppContext.post(new ReleasedListenerTask(this, listener));
                return;
            }
            ArrayList listeners = pendingListeners;
            if (listeners == null) {
                pendingListeners = listeners = new ArrayList(1);
            }
            listeners.add(listener);
        }
    }
}
