/*
 * Opens the system notification settings for this app, choosing the Intent by API level, and
 * records a page view before launching. The Intent starts as a new task that keeps no history and
 * is excluded from recents.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.fragment.ManagedFragment;
import app.view.BehaviorTracker;
import app.view.FirebaseAnalyticsTracker;

public final class NotificationSettingsMoveAction extends ActivityMoveAction {
    public NotificationSettingsMoveAction(ManagedFragment fragment) {
        super(fragment);
    }

    @Override
    public Intent createIntent() {
        Intent intent = null;
        // With no activity, the method returns null, and the inherited start then fails the task.
        Context context = activity;
        if (context != null) {
            String packageName = context.getPackageName();
            // Example: on API 26 and above, the standard EXTRA_APP_PACKAGE extra is used. On 21 to
            // 25, the same action carries app_package and app_uid extras. Below 21, the app
            // details screen is opened with a package: URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", packageName);
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
            }
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        return intent;
    }

    @Override
    public void launch(Activity activity, Intent intent) {
        String url = "app://external/notification_settings";
        // Tracking uses the task's own activity field, which start has already checked is non-null
        // before calling launch.
        FirebaseAnalyticsTracker.getInstance(this.activity).trackPageView(url);
        BehaviorTracker.getInstance().trackPageView(url, null, false);
        activity.startActivity(intent);
    }
}
