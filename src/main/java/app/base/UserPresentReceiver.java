/*
 * Tied to one activity at construction, it finishes that activity when the user-present broadcast
 * arrives; any other action delivered to it, or a delivery while the activity is already
 * finishing, does nothing.
 */
package app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the overlay shown over the lock screen once the user unlocks the device.
 */
public final class UserPresentReceiver extends BroadcastReceiver {
    public final Activity activity;

    public UserPresentReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
