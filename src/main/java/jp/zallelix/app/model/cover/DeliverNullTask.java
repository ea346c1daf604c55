/*
 * Reports "no selection" by calling the stored listener's onSelected with null; a null listener
 * makes run throw NullPointerException.
 */
package jp.zallelix.app.model.cover;

public final class DeliverNullTask implements Runnable {

    public final CoverManager.SelectionCallback listener;

    public DeliverNullTask(final CoverManager.SelectionCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onSelected(null);
    }
}
