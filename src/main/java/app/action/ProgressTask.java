/*
 * Shows a short message or a custom view as a toast and completes as a MoveTask. When the app may
 * post notifications, start uses a system Toast; otherwise it hands the task to the shared
 * ToastQueue, which adds the view onto the activity's decor view through showCustomView and later
 * removes it with dismissCustomView. The queued flag decides whether the task completes right
 * after showing or only once the toast is gone, and onCancel undoes whichever path was taken.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import app.log.Logger;
import app.view.AnimationAdapter;
import jp.zallelix.app.application.AppContext;

public final class ProgressTask extends StatefulMoveTask {
    /**
     * Weak reference: code that reads it treats a cleared or finishing activity as absent and does
     * not touch it.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * When false, the task succeeds as soon as the toast is shown or enqueued; when true, it
     * succeeds only when the toast goes away.
     */
    public final boolean queued;
    public final int duration;
    public String message;
    public int gravity;
    public int xMargin;
    public int yMargin;

    /**
     * Shows a string resource with duration 0, the short length, and does not wait for the toast
     * to finish.
     */
    public ProgressTask(Activity activity, @StringRes int id) {
        this(activity, activity.getResources().getString(id), 0, false);
    }

    /**
     * Custom-view toast: a null view throws NullPointerException, and the position is reset to
     * centred with no margins.
     */
    public ProgressTask(FragmentActivity activity, View view, boolean queued) {
        this.activityRef = new WeakReference<>(activity);
        if (view == null) {
            throw new NullPointerException("view");
        }
        this.context = view.getContext();
        duration = 0;
        customView = view;
        resetPosition();
        this.queued = queued;
    }

    public ProgressTask(
            Activity activity,
            String message,
            int duration,
            boolean queued
    ) {
        this.activityRef = new WeakReference<>(activity);
        this.context = activity;
        this.message = message;
        this.duration = duration;
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Text toasts sit bottom-centre, raised by the platform's own toast offset dimension.
        final int resId = Resources.getSystem().getIdentifier("toast_y_offset", "dimen", "android");
        yMargin = activity.getResources().getDimensionPixelSize(resId);
        this.queued = queued;
    }

    public final Context context;
    /**
     * Set only on the system Toast path; cleared after an unqueued show and when a queued toast's
     * view detaches.
     */
    public Toast toast;
    public View customView;

    @Override
    public void onCancel() {
        // A live system toast is cancelled directly; otherwise a dismiss task goes to the front of
        // the app handler's queue, and it either removes the view if this task is the one on
        // screen or drops the task from the pending list.
        if (toast != null) {
            toast.cancel();
        } else {
            ToastQueue queue = ToastQueue.instance;
            ToastDismissTask dismissTask = new ToastDismissTask(queue, this);
            AppContext.handler.postAtFrontOfQueue(dismissTask);
        }
    }

    @Override
    public void start() {
        String message = this.message;
        if (message == null && customView == null) {
            setException(new IllegalStateException("no message"));
            return;
        }

        Context context = this.context;

        boolean notified = NotificationManagerCompat.from(context).areNotificationsEnabled();
        boolean queued = this.queued;
        if (notified) {
            // A message makes a standard text toast; without one, the custom view is shown with
            // the stored gravity and margins.
            if (message != null) {
                toast = Toast.makeText(context, message, duration);
            } else {
                toast = new Toast(context);
                toast.setView(customView);
                toast.setGravity(gravity, xMargin, yMargin);
            }
            if (!queued) {
                toast.show();
                setResult(null);
                toast = null;
                return;
            }
            // Queued: the detach listener completes the task when the toast view leaves the
            // window. A text toast without a view completes when the toast is hidden.
            View toastView = toast.getView();
            if (toastView != null) {
                toastView.addOnAttachStateChangeListener(new ToastDetachListener(this));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                toast.addCallback(new Toast.Callback() {
                    @Override
                    public void onToastHidden() {
                        setResult(null);
                    }
                });
            }
            toast.show();
        } else {
            // When notifications are disabled for the app, the ToastQueue draws the toast inside
            // the activity; enqueueing is posted at the front of the handler queue so it runs
            // before other pending work.
            ToastQueue queue = ToastQueue.instance;
            ToastEnqueueTask enqueueTask = new ToastEnqueueTask(queue, this);
            AppContext.handler.postAtFrontOfQueue(enqueueTask);
            if (!queued) {
                setResult(null);
                return;
            }
        }
    }

    public void dismissCustomView() {
        View view = customView;
        // Does nothing when the view is not attached; otherwise it plays the system toast exit
        // animation and detaches the view once that animation ends.
        if (view != null && view.getParent() != null) {
            final Animation animation;
            Resources res = Resources.getSystem();
            int animationId = res.getIdentifier("toast_exit", "anim", "android");
            animation = AnimationUtils.loadAnimation(context, animationId);

            animation.setFillAfter(true);
            animation.setAnimationListener(new AnimationAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    View view = customView;
                    // The field is cleared even when the activity is gone, so a second dismiss
                    // call finds no view and does nothing.
                    customView = null;

                    Activity activity = activityRef.get();
                    if (activity != null && activity.isFinishing()) {
                        activity = null;
                    }
                    if (activity == null) {
                        return;
                    }

                    ViewGroup container = null;
                    Window window = activity.getWindow();
                    if (window != null) {
                        View rootView = window.getDecorView();
                        if (rootView instanceof ViewGroup) {
                            container = (ViewGroup) rootView;
                        }
                    }
                    if (container == null) {
                        return;
                    }
                    ViewParent viewParent = view.getParent();
                    if (viewParent != null) {
                        // Removal errors are only reported, not passed on to the task.
                        try {
                            container.removeView(view);
                        } catch (Throwable e) {
                            Logger.reportException(e);
                        }
                    }
                }
            });
            view.startAnimation(animation);
        }
    }

    /**
     * Fails the task when the activity is cleared or finishing, or when it has no ViewGroup decor
     * view to hold the view.
     */
    public void showCustomView(View view) {
        Activity activity = activityRef.get();
        if (activity != null && activity.isFinishing()) {
            activity = null;
        }
        if (activity == null) {
            setException(new IllegalStateException("Activity is null"));
            return;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        Context context = this.context;
        Configuration config = context.getResources().getConfiguration();
        // Gravity is resolved for the layout direction before the margins are chosen. Each check
        // needs every bit of RIGHT or BOTTOM, so centring does not count: CENTER (0x11) masked
        // with RIGHT (0x05) gives 0x01 and masked with BOTTOM (0x50) gives 0x10, so xMargin goes
        // to the left and yMargin to the top, while BOTTOM|CENTER_HORIZONTAL puts yMargin at the
        // bottom.
        int gravity = Gravity.getAbsoluteGravity(this.gravity, config.getLayoutDirection());
        params.gravity = gravity;
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            params.rightMargin = xMargin;
        } else {
            params.leftMargin = xMargin;
        }
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            params.bottomMargin = yMargin;
        } else {
            params.topMargin = yMargin;
        }

        try {
            ViewGroup container = null;
            Window window = activity.getWindow();
            if (window != null) {
                View rootView = window.getDecorView();
                if (rootView instanceof ViewGroup) {
                    container = (ViewGroup) rootView;
                }
            }
            if (container == null) {
                setException(new IllegalStateException("failed get DecorView"));
                return;
            }
            // Any failure while adding, such as the view already having a parent, fails the task
            // before the enter animation runs.
            container.addView(view, params);
        } catch (Exception e) {
            setException(e);
            return;
        }

        Resources res = Resources.getSystem();
        int animationId = res.getIdentifier("toast_enter", "anim", "android");
        Animation animation = AnimationUtils.loadAnimation(context, animationId);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Centred with zero margins; the custom-view constructor starts from this.
     */
    public void resetPosition() {
        gravity = Gravity.CENTER;
        xMargin = 0;
        yMargin = 0;
    }
}
