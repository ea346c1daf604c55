/*
 * Runs a navigation callback against a PackageHolder: at once when the client is already there,
 * otherwise by adding the callback to the holder's pending list, which the holder drains on
 * connect. A main-thread timer then cancels the callback if it is still pending after timeoutMs.
 */
package common;

import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.application.AppContext;

/**
 * Hands the connected client to a navigation callback, or queues the callback until the service
 * connects; a callback still waiting after timeoutMs is canceled.
 */
public final class ConnectRequest implements Runnable {
    public final int timeoutMs;
    public final HomeActivity.CustomTabsLauncher.CustomTabsNavigationCallback callback;
    public final PackageHolder holder;

    public ConnectRequest(int timeoutMs,
                          HomeActivity.CustomTabsLauncher.CustomTabsNavigationCallback callback,
                          PackageHolder holder) {
        this.timeoutMs = timeoutMs;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.client != null) {
            callback.onConnected(holder);
            return;
        }
        holder.pending.add(callback);
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback is gone from the list once the holder has connected and cleared it,
                // or once unbind or a CancelRequest took it out, so cancel runs only for a
                // callback that is still waiting.
                if (holder.pending.contains(callback)) {
                    callback.cancel();
                }
            }
        }, timeoutMs);
    }
}
