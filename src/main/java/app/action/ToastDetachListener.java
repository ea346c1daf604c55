/*
 * Completes a queued system-toast ProgressTask once its view leaves the window, dropping the toast
 * reference immediately and setting the result from a later posted run.
 */
package app.action;

import android.view.View;

import jp.zallelix.app.application.AppContext;

public final class ToastDetachListener implements View.OnAttachStateChangeListener {
    public final ProgressTask task;

    public ToastDetachListener(ProgressTask task) {
        this.task = task;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        task.toast = null;
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                task.setResult(null);
            }
        });
    }
}
