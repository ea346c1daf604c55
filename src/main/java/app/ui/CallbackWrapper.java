package app.ui;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import jp.zallelix.app.R;

/**
 * Wraps an SnsLoginFragment as the source of callbacks.
 */
public final class CallbackWrapper implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {

    public final SnsLoginFragment source;

    public CallbackWrapper(SnsLoginFragment source) {
        this.source = source;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // The profile name is read with a "me" request before the login is reported.
        GraphRequest.newMeRequest(result.getAccessToken(), new CallbackPair(this, result)).executeAsync();
    }

    @Override
    public void onCancel() {
        source.hideOverlay();
    }

    @Override
    public void onError(FacebookException error) {
        source.hideOverlay();
        source.showMessageRes(R.string.label_dialog_login_error, 3001, true);
    }
}
