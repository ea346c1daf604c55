/*
 * Runs a stored callback at most once, on the first unsubscribe, with EMPTY_CALLBACK serving as
 * the marker for the unsubscribed state.
 */
package app.subscription;

import app.function.VoidCallback;
import rx.Subscription;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleCallbackSubscription implements Subscription {
    public static final VoidCallback EMPTY_CALLBACK = new VoidCallback() {

        public void call() {
        }
    };
    public final AtomicReference<VoidCallback> callbackRef = new AtomicReference<>();

    @Override
    public boolean isUnsubscribed() {
        return this.callbackRef.get() == EMPTY_CALLBACK;
    }

    @Override
    public void unsubscribe() {
        VoidCallback callback;
        // getAndSet swaps atomically, so among racing callers only the one that takes the real
        // callback calls it. The first get skips the write when already unsubscribed, and an empty
        // slot simply becomes unsubscribed.
        if (callbackRef.get() != EMPTY_CALLBACK && (callback = this.callbackRef.getAndSet(EMPTY_CALLBACK)) != null && callback != EMPTY_CALLBACK) {
            callback.call();
        }
    }
}
