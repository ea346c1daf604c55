/*
 * Handles the answer to the Graph "me" request made after a successful Facebook login. It takes
 * the profile name from the result, then reports the login's access token with
 * LoginUtils.reportOauthLogin. The fragment's UI is blocked with an overlay while
 * GoogleLoginCallback waits for the outcome.
 */
package app.ui;

import org.json.JSONObject;

import com.facebook.GraphResponse;

import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.view.LoginUtils;
import jp.zallelix.app.net.data.ApiCommon;

public final class CallbackPair implements com.facebook.GraphRequest.GraphJSONObjectCallback {

    public final CallbackWrapper owner;
    public final com.facebook.login.LoginResult callback;

    public CallbackPair(CallbackWrapper owner, com.facebook.login.LoginResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // The name may be missing; the completion message is then shown without it.
        String name = object != null ? object.optString("name", null) : null;
        SnsLoginFragment fragment = owner.source;
        // The same provider value 1 goes to this callback and to reportOauthLogin below.
        NetworkCallback<ApiCommon> apiCallback = new GoogleLoginCallback(fragment, fragment, 1, name);
        // The overlay is shown before the report starts, so the user cannot act while it is
        // pending.
        apiCallback.showOverlay(ManagedFragment.Purpose.BLOCK);
        LoginUtils.reportOauthLogin(fragment, 1, callback.getAccessToken().getToken(), apiCallback);
    }
}
