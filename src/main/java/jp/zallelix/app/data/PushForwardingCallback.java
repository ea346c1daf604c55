/*
 * Callback2 that treats its result as a HashMap and forwards only the value under push to the
 * delegate, which receives null when that key is absent.
 */
package jp.zallelix.app.data;

import java.util.HashMap;

import app.view.Callback2;

public final class PushForwardingCallback implements Callback2 {
    public final Callback2 delegate;

    public PushForwardingCallback(Callback2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(Object result) {
        HashMap info = (HashMap) result;
        Object push = info.get("push");
        delegate.onResult(push);
    }
}
