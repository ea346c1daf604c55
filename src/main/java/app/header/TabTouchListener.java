/*
 * Handles taps on header tab shortcuts. canRun rejects a tap while the header is near its hidden
 * offset or when the tab host refuses it. onViewClick logs the tap and runs either a move action
 * or the fragment's own tab action, chosen by g_2.c(kind). Afterwards it refreshes the magazine or
 * news badge.
 */
package app.header;

import android.view.View;

import androidx.annotation.NonNull;

import app.action.FooterMenuMoveAction;
import app.action.MyClipMoveAction;
import app.action.MyFollowMagazineMoveAction;
import app.action.PushNotificationsMoveAction;
import app.action.StatefulMoveTask;
import jp.zallelix.app.application.AppContext;
import app.fragment.ManagedFragment;
import app.ui.ChannelFragment;
import app.ui2.ChannelActionEvent;
import jp.zallelix.app.activity.AppRoute;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;

public final class TabTouchListener extends ViewActions.ViewCallbackBase {
    public final HeaderChannelTabs owner;
    /**
     * kind decides the tracking category and label and the action index for this tab.
     */
    public final int kind;

    public TabTouchListener(HeaderChannelTabs owner, ManagedFragment fragment, int kind) {
        super(fragment);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean canRun(View view) {
        HeaderChannelTabs owner = this.owner;
        ScrollAnimator scrollAnimator = owner.getPageSwitcher();
        if (scrollAnimator != null) {
            // Taps are ignored while the header is (nearly) scrolled out to its hidden position.
            double tolerance = (int) (Math.abs(0 - -scrollAnimator.getViewHeight()) * 0.05);
            int offset = scrollAnimator.getOffset();
            int hiddenOffset = -scrollAnimator.getViewHeight();
            boolean hidden;
            // The tolerance is 5% of the height, truncated. With height 200 it is 10 and the
            // hidden offset is -200, so taps are blocked from offset -190 downward. With height 0,
            // nothing counts as hidden.
            if (hiddenOffset < 0) {
                hidden = offset - tolerance <= hiddenOffset;
            } else if (hiddenOffset <= 0) {
                hidden = false;
            } else {
                hidden = offset + tolerance >= hiddenOffset;
            }
            if (hidden) {
                return false;
            }
        }
        // getTabHost() must return a ChannelFragment.HeaderTabHost. Once the header is visible
        // enough, its canHandleTab decides.
        return ((ChannelFragment.HeaderTabHost) owner.getTabHost()).canHandleTab();
    }

    @Override
    public final void onViewClick(@NonNull View view, @NonNull ChannelActionEvent event) {
        HeaderChannelTabs owner = this.owner;
        int kind = this.kind;
        // Category and label both come from kind, and the label string is also parsed into the
        // route for index 2.
        String category = android.support.v4.media.b.b(kind);
        String label = android.support.v4.media.b.g(kind);
        ChannelFragment.HeaderTabHost tabHost = (ChannelFragment.HeaderTabHost) owner.getTabHost();
        BehaviorTracker.getInstance().trackBannerMove(tabHost.getManagedFragment(), category, label);
        int tabIndex = com.bumptech.glide.g_2.c(kind);
        ChannelFragment fragment = tabHost.fragment;
        // Index 0 goes to the fragment's performTabAction. Indexes 1 to 4 each build a move
        // action, with 4 passing -1 as its second argument. Any other index posts the event
        // through AppContext instead.
        if (tabIndex != 0) {
            StatefulMoveTask task;
            if (tabIndex == 1) {
                task = new MyClipMoveAction(fragment);
            } else if (tabIndex == 2) {
                task = new FooterMenuMoveAction(fragment, AppRoute.Companion.fromUri(android.support.v4.media.b.g(kind)), null);
            } else if (tabIndex == 3) {
                task = new MyFollowMagazineMoveAction(fragment);
            } else if (tabIndex == 4) {
                task = new PushNotificationsMoveAction(fragment, -1);
            } else {
                task = null;
            }
            if (task == null) {
                AppContext.post(event);
            } else {
                task.execute(event);
            }
        } else {
            fragment.performTabAction(event);
        }
        // The index is computed again from kind. Index 3 refreshes the magazine badge and index 4
        // the news badge, after the action has been started.
        int selectedTab = com.bumptech.glide.g_2.c(kind);
        if (selectedTab == 3) {
            owner.initMagazineBadge();
        } else if (selectedTab == 4) {
            owner.initNewsBadge();
        }
    }
}
