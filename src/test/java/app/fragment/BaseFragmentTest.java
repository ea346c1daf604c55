/*
 * Launches through a link that stacks the social accounts page on the information page, so both
 * exist at once. It keeps a row of the lower page and taps at that row's place on the screen, so
 * the page on top decides whether the tap gets through.
 */
package app.fragment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import app.ui.InformationFragment;
import app.ui.SnsLoginFragment;
import app.ui.MyPageMenuTabFragment;
import jp.zallelix.app.R;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Test;

public class BaseFragmentTest extends StartedAppTest {
    @Override
    protected Intent intent() {
        return link("app://information/social");
    }

    /** A page opened over another (social accounts, over the information page) takes a tap where it shows no control, and its header's back button goes back to the page beneath. */
    @Test
    public void pageOverAnotherTakesItsTapsAndItsBackButtonGoesBack() throws Exception {
        waitFor(30, () -> find(SnsLoginFragment.class) != null && find(SnsLoginFragment.class).isResumed());
        settle(1);
        SnsLoginFragment social = find(SnsLoginFragment.class);
        // Found in the lower page's view tree. The social page covers it, so a tap there reaches
        // the row only if the social page lets it fall through.
        View row = withText(find(InformationFragment.class).getView(), "Social accounts"); // beneath the social page's description
        tapOnScreen(home, row);
        settle(3);
        assertSame(social, find(MyPageMenuTabFragment.class).getCurrentFragment());
        View back = social.getView().findViewById(R.id.header_left);
        assertTrue(back.isShown());
        tapOnScreen(home, back);
        // Back must remove the social page outright; afterwards the information row is visible
        // again.
        waitFor(10, () -> find(SnsLoginFragment.class) == null);
        assertTrue(row.isShown());
    }
}
