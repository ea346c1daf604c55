/*
 * When run, takes the activity's top fragment through getTopFragment(false) and executes a
 * NotificationSettingsMoveAction from it with a null argument; with no top fragment nothing
 * happens.
 */
package home;

import app.action.NotificationSettingsMoveAction;
import app.fragment.ManagedFragment;
import jp.zallelix.app.activity.HomeActivity;

/**
 * Reopens the system notification settings that a restored route had on top, from the page shown
 * when this runs.
 */
public final class FragmentRestoreTask implements Runnable {
    public final HomeActivity activity;

    public FragmentRestoreTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ManagedFragment top = activity.getTopFragment(false);
        if (top != null) {
            new NotificationSettingsMoveAction(top).execute(null);
        }
    }
}
