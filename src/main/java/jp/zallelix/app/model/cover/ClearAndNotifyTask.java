/*
 * Clears the stored cover panel list by saving an empty list through the CoverManager, then runs
 * the optional callback. The constructor always sets runOnMainThread, so the callback is handed to
 * AppContext.post instead of being run inline.
 */
package jp.zallelix.app.model.cover;

import java.util.Collections;

import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.TaskRunnable;

public final class ClearAndNotifyTask implements Runnable {

    public final CoverManager cache;
    public final Runnable callback;
    public final boolean runOnMainThread;

    public ClearAndNotifyTask(final CoverManager cache, final TaskRunnable callback) {
        this.cache = cache;
        this.callback = callback;
        this.runOnMainThread = true;
    }

    @Override
    public final void run() {
        this.cache.saveModels(Collections.<CoverPanelModel>emptyList());

        final Runnable callback = this.callback;
        // With no callback, the list is still cleared; only the notification is skipped.
        if (callback == null) {
            return;
        }

        if (this.runOnMainThread) {
            AppContext.post(callback);
        } else {
            callback.run();
        }
    }
}
