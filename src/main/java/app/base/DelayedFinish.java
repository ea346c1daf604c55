/*
 * Ends one activity when run; because of the isFinishing check, a second run, or one after the
 * activity closed itself, calls finish no more.
 */
package app.base;

import android.app.Activity;

/**
 * Finishes the activity once run, unless it is already finishing.
 */
public final class DelayedFinish implements Runnable {
    public final Activity activity;

    public DelayedFinish(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
