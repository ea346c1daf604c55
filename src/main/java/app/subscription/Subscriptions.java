/*
 * Supplies one shared Subscription that always reports itself unsubscribed and whose unsubscribe
 * does nothing.
 */
package app.subscription;

import rx.Subscription;

public final class Subscriptions {
    public static final AlwaysUnsubscribed UNSUBSCRIBED = new AlwaysUnsubscribed();

    public static final class AlwaysUnsubscribed implements Subscription {

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    }
}
