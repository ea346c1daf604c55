/*
 * Shows ProgressTasks one at a time inside the activity window, in the order they were enqueued.
 * showNext makes the head of the list current, shows its view and schedules its dismissal.
 * Dismissing the current task, from that timer or from a ToastDismissTask, clears current and
 * calls showNext again, so the queue drains one toast after another.
 */
package app.action;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.zallelix.app.application.AppContext;

public final class ToastQueue {
    public static final ToastQueue instance = new ToastQueue();

    public final ArrayList<ProgressTask> queue = new ArrayList<>();

    public ProgressTask current;

    public void showNext() {
        ArrayList<ProgressTask> queue = this.queue;
        if (queue.isEmpty()) {
            return;
        }
        final ProgressTask toast = queue.remove(0);
        current = toast;
        final String message;
        // A text task gets the platform's standard toast layout with the message set in its text
        // view, replacing any custom view.
        if ((message = toast.message) != null) {
            Context context = toast.context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resources res = Resources.getSystem();
            View root = inflater.inflate(res.getIdentifier("transient_notification", "layout", "android"), null);
            TextView tv = (TextView) root.findViewById(res.getIdentifier("message", "id", "android"));
            tv.setText(message);
            toast.customView = root;
        }
        try {
            toast.showCustomView(toast.customView);
        } catch (Throwable e) {
            toast.setException(e);
        }

        Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                ProgressTask recentToast = current;
                // Skips the work when this toast was already dismissed early, so the queue is not
                // advanced twice.
                if (toast == recentToast) {
                    try {
                        recentToast.dismissCustomView();
                        recentToast.setResult(null);
                    } catch (Throwable e) {
                        recentToast.setException(e);
                    }
                    if (current == recentToast) {
                        current = null;
                        showNext();
                    }
                }
            }
        };
        // Long toasts stay 7000 ms; any other duration gets 4000 ms.
        long dismissDelay = toast.duration == Toast.LENGTH_LONG ? 7000L : 4000L;
        AppContext.postDelayed(dismissTask, dismissDelay);
    }
}
