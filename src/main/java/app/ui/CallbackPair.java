package app.ui;

/**
 * Holds a CallbackWrapper together with its callback.
 */
public final class CallbackPair implements com.facebook.GraphRequest.GraphJSONObjectCallback {

    public final CallbackWrapper owner;
    public final com.facebook.login.LoginResult callback;

    public CallbackPair(CallbackWrapper owner, com.facebook.login.LoginResult callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
