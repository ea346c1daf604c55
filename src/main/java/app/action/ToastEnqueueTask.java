/*
 * Adds a ProgressTask to the shared ToastQueue and starts showing right away when nothing is on
 * screen; otherwise the task waits its turn in list order.
 */
package app.action;

public final class ToastEnqueueTask implements Runnable {
    public final ToastQueue queue;
    public final ProgressTask toast;

    public ToastEnqueueTask(
            ToastQueue queue,
            ProgressTask toast
    ) {
        this.queue = queue;
        this.toast = toast;
    }

    @Override
    public void run() {
        ToastQueue queue = this.queue;
        queue.queue.add(toast);
        if (queue.current == null) {
            queue.showNext();
        }
    }
}
