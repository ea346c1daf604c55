/*
 * Settles the button and user feedback once a follow or unfollow request has run. On success it
 * reports the change to SessionManager. Unless the task was dismissed, it then sets the button to
 * the requested state on success, or back to the opposite state on failure. A successful unfollow
 * shows a toast; a successful follow shows a tutorial the first time, tracked in shared
 * preferences, and a toast after that.
 */
package app.channel.ui;

import android.content.SharedPreferences;

import app.action.EndPointAction;
import app.action.ImageTutorialAction;
import app.action.StatefulMoveTask;
import app.action.ProgressTask;
import app.fragment.ManagedFragment;
import app.fragment.NodeActivityHost;
import app.view.AnalyticsTracker;

import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.view.MagazineFollowButton;

public final class MagazineFollowTask implements Runnable {

    public final MagazineFollowHolder holder;
    public final EndPointAction endPointAction;
    public final boolean toFollow;

    public MagazineFollowTask(
        final MagazineFollowHolder holder, final EndPointAction task,
        final boolean toFollow
    ) {
        this.holder = holder;
        this.endPointAction = task;
        this.toFollow = toFollow;
    }

    @Override
    public final void run() {
        final EndPointAction task = this.endPointAction;
        final boolean succeeded = task.getStatus() == StatefulMoveTask.STATUS_SUCCEEDED;
        final boolean toFollow = this.toFollow;
        final MagazineFollowHolder magazineHolder = this.holder;
        if (succeeded) {
            // This runs before the dismissed check, so session state is updated even when the UI
            // is left alone.
            SessionManager.instance.onUriChanged(
                magazineHolder.followAction.uri, toFollow
            );
        }

        // A dismissed task skips all button and feedback work.
        if (task.dismissed) {
            return;
        }

        final MagazineFollowButton magazineFollowButton =
            magazineHolder.binding.followButton;
        final ManagedFragment mfragment = magazineHolder.fragment;
        NodeActivityHost activity = mfragment.getHostActivity();

        // On failure the button returns to its state before the tap; for example, a failed follow
        // shows unfollowed again.
        if (!succeeded) {
            magazineFollowButton.setFollowed(!toFollow);
            return;
       }

        magazineFollowButton.setFollowed(toFollow);
        final NodeComponent component = magazineHolder.component;
        if (!toFollow) {
            if (activity == null) {
                return;
            }
            AnalyticsTracker.showMagazineUnfollowToast(
                activity, component.data.getMagazineTitle()
            );
            return;
        }

        // commit writes synchronously, so the flag is stored before the tutorial starts and later
        // follows read true.
        final SharedPreferences prefs = AppContext.getPreferences(
            magazineHolder.context
        ).prefs;
        if (!prefs.getBoolean("magazin_followed_before", false)) {
            prefs.edit().putBoolean("magazin_followed_before", true).commit();
            // The first follow shows the tutorial in place of the toast, and it does so even
            // without a host activity.
            new ImageTutorialAction(mfragment).execute(null);
            return;
        }
        // Without a host activity, no follow toast is shown.
        if (activity == null) {
            return;
        }
        String magazineTitle = component.data.getMagazineTitle();
        final ProgressTask progressTask = new ProgressTask(
            activity,
            AnalyticsTracker.createMagazineToast(activity, magazineTitle, true),
            false
        );
        progressTask.resetPosition();
        progressTask.execute(null);
    }
}
