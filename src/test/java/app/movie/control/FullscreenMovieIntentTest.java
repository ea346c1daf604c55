package app.movie.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import app.channel.ui.PanelView;
import androidx.appcompat.app.AlertDialog;
import jp.zallelix.app.activity.MovieFullActivity;
import jp.zallelix.app.application.StartedAppTest;
import jp.zallelix.app.data.NodeData;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A feed movie that plays full-screen (full_play new_window): the tap opens MovieFullActivity through FullscreenMovieController. */
public class FullscreenMovieIntentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://channels/2");
    }

    @Test
    public void tapOpensTheFullScreenPlayer() throws Exception {
        // The channel first asks for a review; the user answers "not now".
        waitFor(30, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(1);
        View item = withText(home.getWindow().getDecorView(), "Video: a night train to the hot springs");
        while (!(item instanceof PanelView)) item = (View) item.getParent();
        View movie = ((PanelView) item).getComponents().get(0).getRootView(); // the item's component takes its taps
        long now = SystemClock.uptimeMillis();
        movie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, movie.getWidth() - 10, movie.getHeight() * 3 / 4, 0));
        movie.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, movie.getWidth() - 10, movie.getHeight() * 3 / 4, 0));
        settle(1);

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3200, started.requestCode);
        Intent full = started.intent;
        assertEquals(MovieFullActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("POPUP", full.getStringExtra("enterBy"));
        String url = ((NodeData) full.getSerializableExtra("nextData")).movie.full_url;
        assertEquals(server.baseUrl() + "movies/night-train.mp4", url);
    }
}
