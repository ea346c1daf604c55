package app.ui;

/**
 * Wraps an InformationFragment as the source of callbacks.
 */
public final class CallbackWrapper implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {

    public final InformationFragment source;

    public CallbackWrapper(InformationFragment source) {
        this.source = source;
    }
}
