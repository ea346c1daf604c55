/*
 * Cancels a ProgressTask on the ToastQueue path. If it is the toast on screen, its view is
 * dismissed, the task completes (a thrown error fails it instead), and the queue moves on provided
 * the task is still current; otherwise the task is just removed from the pending list.
 */
package app.action;

public final class ToastDismissTask implements Runnable {
    public final ToastQueue queue;
    public final ProgressTask toast;

    public ToastDismissTask(
            ToastQueue queue,
            ProgressTask toast
    ) {
        this.queue = queue;
        this.toast = toast;
    }

    @Override
    public void run() {
        ToastQueue queue = this.queue;
        ProgressTask recentToast = queue.current;
        if (toast == recentToast) {
            try {
                recentToast.dismissCustomView();
                recentToast.setResult(null);
            } catch (Throwable e) {
                recentToast.setException(e);
            }
            if (queue.current == recentToast) {
                queue.current = null;
                queue.showNext();
            }
        } else {
            queue.queue.remove(toast);
        }
    }
}
