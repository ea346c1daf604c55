/*
 * Runs on every over-scroll step the decorator reports. It stores that step's offset on the pager
 * and has the pager lay out its pages again, so the shift shows at once.
 */
package overscroll;

import jp.zallelix.app.view.AppViewPager;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

/**
 * Passes the bounce decorator's over-scroll offset to the pager as extraOffset, so its page
 * transformer sees the pages shifted while they bounce.
 */
public final class PagerOverScrollUpdateListener implements IOverScrollUpdateListener {

    public final AppViewPager pager;

    public PagerOverScrollUpdateListener(AppViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
        AppViewPager pager = this.pager;
        // Set before populate, because the transformer pass inside populate reads it.
        pager.extraOffset = offset;
        // populate ends by running the transformer over the live pages.
        pager.populate();
    }
}
