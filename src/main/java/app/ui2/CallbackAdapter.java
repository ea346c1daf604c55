/*
 * Runs the wrapped event whenever a Callback2 result arrives, ignoring the result value.
 */
package app.ui2;

import app.view.Callback2;

public final class CallbackAdapter implements Callback2 {

    public final Runnable runnable;

    public CallbackAdapter(ChannelActionEvent runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onResult(Object x) {
        this.runnable.run();
    }

}
