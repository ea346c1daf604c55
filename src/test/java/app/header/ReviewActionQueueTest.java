/*
 * Opens channel 2, whose feed shows the review prompt as an AlertDialog, and checks both answers.
 * Either answer writes last_auto_review_shown. Only the positive answer starts the store page for
 * the app's package.
 */
package app.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The review prompt of a channel's page (its view action "review" with a popup id), queued by the channel's feed. */
public class ReviewActionQueueTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://channels/2");
    }

    @Test
    public void theFeedAsksForAReviewAndYesOpensTheStorePage() throws Exception {
        // Waits until the latest dialog is an AlertDialog and on screen, since the feed shows it
        // only after loading.
        waitFor(30, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(jp.zallelix.app.R.string.label_dialog_review_confirm), ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Popup id 9 is recorded as shown as soon as the dialog appears, before any answer.
        assertTrue(AppContext.getPreferences(app).prefs.getStringSet("shown_popup_ids", null).contains("9"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse("market://details?id=jp.zallelix.app"), sent.getData());
        // getLong falls back to 0, so any positive value proves the time was written.
        assertTrue(AppContext.getPreferences(app).prefs.getLong("last_auto_review_shown", 0L) > 0L);
    }

    @Test
    public void notNowRecordsTheAnswerWithoutTheStore() throws Exception {
        waitFor(30, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(1);
        // After the negative button, nothing may be started, even once posted work has had a
        // second to run.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(AppContext.getPreferences(app).prefs.getLong("last_auto_review_shown", 0L) > 0L);
    }
}
