/*
 * Finishes a prefetch. Under the state's loadLock it claims the pending request by nulling it,
 * then saves the state's models and runs the optional callback. Claiming and saving happen in that
 * order.
 */
package jp.zallelix.app.model.cover;

public final class CompleteLoadTask implements Runnable {

    public final CoverManager.PrefetchState state;
    public final Runnable callback;

    public CompleteLoadTask(final CoverManager.PrefetchState state, final Runnable callback) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final CoverManager.PrefetchState state;
        synchronized (this.state.loadLock) {
            // A request that was already claimed, for example by an earlier run of this task, ends
            // here with nothing saved and no callback.
            if (this.state.pendingRequest == null) {
                return;
            }

            state = this.state;
            // Clearing inside the lock means only one run per pending request gets past the check
            // above.
            state.pendingRequest = null;
        }

        final CoverManager cm = state.manager;
        // The save runs after the lock is released, so it does not block other holders of
        // loadLock.
        cm.saveModels(state.models);

        final Runnable callback = this.callback;
        if (callback != null) {
            callback.run();
        }
    }
}
