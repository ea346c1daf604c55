/*
 * Running it only calls BehaviorTracker.getInstance() and drops the result, so its effect is
 * whatever obtaining that instance does on the thread that runs the task.
 */
package home;

import app.view.BehaviorTracker;
import jp.zallelix.app.activity.HomeActivity;

/** Starts behavior tracking (its sender thread) as the activity starts navigating. */
public final class ShowTrackerTask implements Runnable {
    public final HomeActivity activity;

    public ShowTrackerTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BehaviorTracker.getInstance();
    }
}
