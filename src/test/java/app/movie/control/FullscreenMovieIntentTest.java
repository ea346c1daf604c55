/*
 * Covers both ways a channel 2 movie reaches MovieFullActivity. A new-window movie's tap starts
 * the activity for result with request code 3200 and enterBy POPUP. A seamless movie's inline
 * full-screen button passes enterBy SEAMLESS_FULLSCREEN and an initial_state bundle. The
 * full-screen activity is then built from the captured intent and driven by hand. Positions read
 * after settle periods show that playback carried on rather than restarting.
 */
package app.movie.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.View;
import app.channel.ui.PanelView;
import androidx.appcompat.app.AlertDialog;
import java.util.function.Predicate;
import jp.zallelix.app.activity.MovieFullActivity;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.data.NodeData;
import jp.zallelix.app.view.movie.VideoTxView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A feed movie that plays full-screen (full_play new_window): the tap opens MovieFullActivity through FullscreenMovieController. */
public class FullscreenMovieIntentTest extends StartedAppTest {
    @Before
    public void moviesLastAMinute() {
        // Every media source reports 60000 ms and no preparation delay, so a few seconds of play
        // never reach the end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Override
    protected Intent intent() {
        return link("app://channels/2");
    }

    @Test
    public void tapOpensTheFullScreenPlayer() throws Exception {
        tapMovie("Video: a night train to the hot springs");

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3200, started.requestCode);
        Intent full = started.intent;
        assertEquals(MovieFullActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("POPUP", full.getStringExtra("enterBy"));
        // The movie data travels as a serialized NodeData under nextData.
        String url = ((NodeData) full.getSerializableExtra("nextData")).movie.full_url;
        assertEquals(server.baseUrl() + "movies/night-train.mp4", url);
        // Paused by the user, the full-screen player keeps its place and its pause when the phone turns.
        ActivityController<MovieFullActivity> fullScreen = Robolectric.buildActivity(MovieFullActivity.class, full).setup();
        showSurface(fullScreen.get().playback.videoView);
        settle(3);
        fullScreen.get().playback.view.pauseButton.performClick();
        settle(1);
        // About 3 s played before the pause, so a value of 2000 or more shows playback actually
        // ran.
        int position = fullScreen.get().playback.videoView.getCurrentPosition();
        assertTrue(position >= 2000);
        // recreate makes a new activity instance with a new VideoTxView, which needs its own
        // surface.
        fullScreen.recreate();
        VideoTxView player = fullScreen.get().playback.videoView;
        showSurface(player);
        settle(2);
        assertTrue(player.getCurrentPosition() >= position); // not from the start
        assertEquals(View.VISIBLE, fullScreen.get().playback.view.playButton.getVisibility()); // shown paused
    }

    /** A seamless movie plays in the inline player; its full-screen button hands its state and player to MovieFullActivity, whose back hands the player, at its place, to the feed's player. */
    @Test
    public void fullScreenTakesAndGivesBackTheInlinePlayersPosition() throws Exception {
        tapMovie("Video: knife skills in sixty seconds");
        showSurface(home.moviePlayerView.player); // as the window does once the view is drawn
        settle(3);
        home.moviePlayerView.fullScreenOnButton.performClick();
        waitFor(5, () -> shadowOf(home).peekNextStartedActivityForResult() != null);

        Intent full = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("SEAMLESS_FULLSCREEN", full.getStringExtra("enterBy"));
        Bundle state = full.getBundleExtra("initial_state");
        assertFalse(state.getBoolean("paused"));
        // After the 3 s settle the position is about 3000, and anything from 2000 up passes.
        int position = state.getInt("currentPosition");
        assertTrue(position >= 2000);
        controller.pause().stop(); // the full screen covers the feed
        MovieFullActivity fullScreen = Robolectric.buildActivity(MovieFullActivity.class, full).setup().get();
        VideoTxView player = fullScreen.playback.videoView;
        showSurface(player);
        settle(2);
        int atBack = player.getCurrentPosition();
        // For example, handed 3000 ms, the player is near 5000 after the 2 s settle and passes the
        // 4000 bound; a player restarting at 0 would fail.
        assertTrue(atBack >= position + 1000); // the inline player's own, playing on

        fullScreen.onBackPressed();
        // Hands home the result code and intent the full-screen activity set when back was
        // pressed.
        shadowOf(home).receiveResult(full, shadowOf(fullScreen).getResultCode(), shadowOf(fullScreen).getResultIntent());
        // restart then resume bring home back to the foreground, undoing the earlier pause and
        // stop.
        controller.restart().resume();
        Predicate<View> shownVideo = v -> v instanceof VideoTxView && v.isShown();
        waitFor(2, () -> first(home.getWindow().getDecorView(), shownVideo) != null); // the feed plays its movie again
        VideoTxView feed = (VideoTxView) first(home.getWindow().getDecorView(), shownVideo);
        showSurface(feed);
        settle(1);
        // The feed continues from where the full-screen player stopped, not from its own earlier
        // position.
        assertTrue(feed.getCurrentPosition() >= atBack);
    }

    /** Answers the channel's review prompt with "not now", scrolls the movie of that title into view and taps it (beside its clip button). */
    private void tapMovie(String title) throws Exception {
        // Channel 2's review prompt opens first and would cover the feed, so it is dismissed
        // before scrolling.
        waitFor(30, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(1);
        scrollFeedUntil(() -> { // half of the item or more shows
            View shown = withText(home.getWindow().getDecorView(), title);
            Rect visible = new Rect();
            // Half or more means a 400 px panel needs at least 200 px visible: 2 × 200 ≥ 400
            // passes, while 199 does not.
            return shown != null && panel(shown).getGlobalVisibleRect(visible) && visible.height() * 2 >= panel(shown).getHeight();
        });
        PanelView item = panel(withText(home.getWindow().getDecorView(), title));
        View movie = item.getComponents().get(0).getRootView(); // the item's component takes its taps
        touch(movie);
        settle(1);
    }

    /**
     * Walks up the parents from the given view until it reaches the enclosing PanelView.
     */
    private static PanelView panel(View v) {
        while (!(v instanceof PanelView)) v = (View) v.getParent();
        return (PanelView) v;
    }

    private static void showSurface(VideoTxView view) {
        // Each new VideoTxView, such as the one after recreate, needs this call once. The texture
        // is given the view's current size.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
    }
}
