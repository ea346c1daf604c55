/*
 * Running it calls sendPendingStats on the given uploader, on whichever thread runs the task.
 */
package home;

import jp.zallelix.app.model.activity.ActivityStatsUploader;

/** Sends the activity stats waiting to go, once the tracker has loaded them. */
public final class TrackerStartTask implements Runnable {
    public final ActivityStatsUploader tracker;

    public TrackerStartTask(ActivityStatsUploader tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.sendPendingStats();
    }
}
