/*
 * Opens article 101, registers two handlers for ACTION_SEND with text/plain, taps the header's
 * first right item and reads the chooser intent the app starts. The mail handler must receive a
 * send intent carrying the article's text. Twitter's own intent, carrying page.share.twitter_text,
 * must be the single entry in EXTRA_INITIAL_INTENTS.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;
import android.view.View;
import app.ui.ActivityStatsFragment;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

/** The article page's header share button opens the chooser, Twitter ranked first with its own text. */
public class ShareIntentTaskTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://articles/101");
    }

    @Test
    public void shareButtonOpensTheChooserWithTheRankedTargets() throws Exception {
        // Each pair is a package and an activity name. An exported activity plus a
        // DEFAULT-category filter for ACTION_SEND with text/plain makes the shadow package manager
        // resolve share intents to it.
        for (String[] target : new String[][] {{"com.example.mail", "com.example.mail.Send"}, {"com.twitter.android", "com.twitter.android.ComposerActivity"}}) {
            ActivityInfo info = new ActivityInfo();
            info.packageName = target[0];
            info.name = target[1];
            info.exported = true;
            shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(target[0], target[1]), filter);
        }
        // Waits until the article's page data has loaded and its first right header item is
        // visible, since the click below needs both.
        waitFor(30, () -> find(ActivityStatsFragment.class) != null && find(ActivityStatsFragment.class).getPage() != null
                && find(ActivityStatsFragment.class).requireView().findViewById(jp.zallelix.app.R.id.header_right_item1).getVisibility() == View.VISIBLE);
        ActivityStatsFragment article = find(ActivityStatsFragment.class);
        // Drains the activities started during launch, so the next one read is the one the click
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        article.requireView().findViewById(jp.zallelix.app.R.id.header_right_item1).performClick();
        settle(1);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_INTENT is addressed to the mail activity by component rather than left for the
        // chooser to resolve.
        Intent last = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Send"), last.getComponent());
        assertEquals(Intent.ACTION_SEND, last.getAction());
        assertEquals("Ten minute miso soup for busy mornings", last.getStringExtra(Intent.EXTRA_TEXT));
        // Exactly one initial intent, Twitter's, which the chooser lists ahead of its resolved
        // targets.
        Parcelable[] first = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, first.length);
        assertEquals("com.twitter.android", ((Intent) first[0]).getComponent().getPackageName());
        assertEquals(article.getPage().share.twitter_text, ((Intent) first[0]).getStringExtra(Intent.EXTRA_TEXT));
    }
}
