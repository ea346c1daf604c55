/*
 * Moves to a channel on the home tab, optionally followed by a further move named by nextKey. When
 * a running HomeActivity shows the main controller on top, it switches to the home menu if needed
 * and selects the channel in place. Otherwise it falls back to launching HomeActivity with a
 * history Intent. attachToPage starts the selection and arms either a ready callback plus a 3000
 * ms timeout, or a 10 ms delay. Whichever fires first calls finishPending, which disarms the other
 * and runs the follow-up.
 */
package app.action;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.fragment.ManagedFragment;
import app.fragment.VisibleStateFragment;
import app.ui.ChannelFragment;
import app.ui.MenuTabRootFragment;
import app.ui.MainController;
import app.ui2.PageType;
import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;

/**
 * ホーム画面のタブを切り替えるタスク。
 * 別の状態のホーム画面から切り替える場合、ホーム画面の表示とタブの切り替えを行う
 */
public final class HomeTabMoveAction extends ActivityMoveAction {
    // このクラスのページの目的地
    public String targetUrl;
    /**
     * The parsed channel route. It is null when the URI does not parse or names channel id -1, and
     * start then succeeds without moving.
     */
    public AppRoute target;
    /**
     * Key resolved into a further move after the channel is shown; when null or empty, no
     * follow-up task runs.
     */
    public String nextKey;


    public HomeTabMoveAction(@Nullable ManagedFragment fragment, String uri, String nextKey) {
        super(fragment);
        this.targetUrl = uri;
        this.target = AppRoute.parseChannel(uri);
        if (this.target != null && this.target.channelId == -1) {
            this.target = null;
        }
        this.nextKey = nextKey;
    }

    /**
     * When false, attachToPage selects the channel without waiting and continues after 10 ms.
     */
    public boolean waitForReady = true; // trueならチャンネル選択の完了を待つ

    @Override
    public void start() {
        if (target == null) {
            setResult(null);
            return;
        }

        boolean follow = false;
        if (activity instanceof HomeActivity) {
            HomeActivity home = (HomeActivity) activity;
            ManagedFragment current = home.getTopFragmentOrNull(true);
            // canShowDialog(false) must also pass; otherwise, as with any host that is not a
            // HomeActivity, the move falls back to the Intent launch in super.start.
            if (current instanceof MainController && current.canShowDialog(false)) {
                MainController page = (MainController) current;
                MenuTabRootFragment tab = page.getCurrentFragment();
                if (tab != null) {
                    if (tab.getPageType() != PageType.HOME) {
                        // switchMenu is handed a HomeTabCheckRunnable, which attaches to whichever
                        // tab is current when it runs.
                        page.switchMenu(PageType.HOME, true, new HomeTabCheckRunnable(this, page));
                    } else if (attachToPage(tab)) {
                        // Success is reported as soon as the selection has started. The later
                        // setResult in finishPending then returns false, but it still runs the
                        // nextKey follow-up.
                        setResult(null);
                    } else {
                        setException(null);
                    }
                    // A current tab was found, so the Intent fallback is skipped even when
                    // attaching failed.
                    follow = true;
                }
            }
        }
        if (!follow) {
            super.start();
        }
    }

    @Override
    public Intent createIntent() {
        if (this.target == null) return null;

        // Works on a route parsed anew from targetUrl and applies nextKey to it before building
        // the history Intent.
        AppRoute u = AppRoute.parseChannel(targetUrl);
        if (u == null) return null;

        if (nextKey != null) {
            u.applyUri(nextKey, null);
        }

        return HomeActivity.createHistoryIntent(activity, u, HomeActivity.LaunchSource.INTERNAL);
    }

    /**
     * Shared end of both attach paths. It nulls delayedCheck and cancels pendingReady so neither
     * can run this a second time. It then either succeeds, or resolves nextKey against the
     * channel's page for the target id (or, if there is none, against the channel fragment
     * itself). The resulting task is run, and TaskResultRunnable maps its outcome back onto the
     * action.
     */
    public static void finishPending(HomeTabMoveAction action, ChannelFragment channel) {
        action.delayedCheck = null;
        Runnable pendingReady = action.pendingReady;
        if (pendingReady != null) {
            action.pendingReady = null;
            AppContext.cancel(pendingReady);
        }

        if (TextUtils.isEmpty(action.nextKey)) {
            action.setResult(null);

        } else {
            VisibleStateFragment nextTarget = channel.findFragmentByChannelId(action.target.channelId);
            if (nextTarget == null)
                nextTarget = channel;

            // A null task from FlingBehavior.resolveTask means there is nothing further to do, so
            // the action succeeds.
            MoveTask nextTask = FlingBehavior.resolveTask(nextTarget, action.nextKey);
            if (nextTask == null) {
                action.setResult(null);

            } else {
                nextTask.execute(new TaskResultRunnable(action, nextTask));
            }
        }
    }

    public final boolean attachToPage(final MenuTabRootFragment page) {
        final ChannelFragment channel;
        {
            ManagedFragment contentFragment = page.getBottomFragment();
            // The page's waiting ready listeners are dropped before the type check, even when false
            // is returned.
            page.setListener(null);
            if (!(contentFragment instanceof ChannelFragment))
                return false;
            channel = (ChannelFragment) contentFragment;
        }

        // Example: selectChannelThen receives delayedCheck. If that runs first, finishPending
        // cancels the 3000 ms pendingReady. If it does not, pendingReady fires at 3000 ms and
        // delayedCheck is nulled, so a late call does nothing.
        if (waitForReady) {
            pendingReady = new Runnable() {
                @Override
                public void run() {
                    if (pendingReady != this) return;
                    pendingReady = null;
                    finishPending(HomeTabMoveAction.this, channel);
                }
            };
            AppContext.postDelayed(pendingReady, 3000L);

            delayedCheck = new Runnable() {
                @Override
                public void run() {
                    if (delayedCheck != this) return;
                    delayedCheck = null;
                    finishPending(HomeTabMoveAction.this, channel);
                }
            };
            channel.selectChannelThen(target.channelId, target.pageIndex, true, delayedCheck);

        } else {
            channel.selectChannel(target.channelId, target.pageIndex, false);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    finishPending(HomeTabMoveAction.this, channel);
                }
            };
            AppContext.postDelayed(runnable, 10L); // 10ms後に続きの処理を行う
        }
        return true;
    }

    /**
     * Each field holds the runnable that is currently armed. Each runnable acts only while it is
     * still the stored value, so setting the field to null disarms it.
     */
    public Runnable delayedCheck;
    public Runnable pendingReady;
}
