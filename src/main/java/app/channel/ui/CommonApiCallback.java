/*
 * A network callback for common API responses whose error display and result hooks both have empty
 * bodies, so neither reacts to the outcome.
 */
package app.channel.ui;

import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import jp.zallelix.app.net.data.ApiCommon;

public final class CommonApiCallback extends NetworkCallback<ApiCommon> {
    public CommonApiCallback(ManagedFragment fragment) {
        super(fragment);
    }

    @Override
    public void showError(int severity, String message) {

    }

    @Override
    public void onResult(boolean success, boolean cancelled) {

    }
}
