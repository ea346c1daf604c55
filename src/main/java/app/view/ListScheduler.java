/*
 * Reuses PlayerTask's single-slot timer logic but posts and removes itself on the RecyclerView's
 * queue instead of the app handler.
 */
package app.view;

import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The PlayerCallback of a list: the task runs through the list view's own queue.
 */
public final class ListScheduler extends PlayerTask {
    public final RecyclerView view;

    public ListScheduler(RecyclerView view) {
        this.view = view;
    }

    @Override
    protected void postAt(long dueAt) {
        // postDelayed takes a delay, so the absolute due time is turned back into one. A due time
        // already past gives a negative delay, so the task runs as soon as the queue allows.
        view.postDelayed(this, dueAt - SystemClock.uptimeMillis());
    }

    @Override
    protected void removePosted() {
        view.removeCallbacks(this);
    }
}
