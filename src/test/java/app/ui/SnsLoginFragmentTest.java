/*
 * Opens the social accounts screen by its app link and answers each sign-in button's started
 * activity by hand. The test takes the intent from the shadow activity and returns a Google
 * account, a Facebook token result or a cancellation. Success is checked in four places: the
 * oauth_login request ApiStandIn recorded, the server's user record, the stored preferences and
 * the button label. A cancellation must leave all of them untouched. openSocial() runs before each
 * test and waits until the fragment is resumed.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import com.facebook.AccessToken;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.Before;
import org.junit.Test;
import standin.ApiStandIn;

/** Sign-in from the social accounts screen: a provider's result reaches oauth_login and the stored state. */
public class SnsLoginFragmentTest extends StartedAppTest {
    private SnsLoginFragment fragment;
    private SharedPreferences prefs;

    @Override
    protected Intent intent() {
        return link("app://information/social");
    }

    @Before
    public void openSocial() throws Exception {
        prefs = AppContext.getPreferences(app).prefs;
        waitFor(30, () -> find(SnsLoginFragment.class) != null && find(SnsLoginFragment.class).isResumed());
        fragment = find(SnsLoginFragment.class);
        settle(1);
    }

    @Test
    public void googleSignInReportsTheAccountAndShowsSignedIn() throws Exception {
        // Read before sign-in so the later check can show that signing in kept the same user id.
        String user = prefs.getString("antenna_user_id", null);
        tap(fragment.getBinding().googleButton);
        // The id token given here, id-token-1, is what the assertions expect as account_id in
        // oauth_login and in the server's accounts list.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g1", "id-token-1", null, "Hanako", null, null, null, 0L, "g1", new HashSet<>());
        Intent data = new Intent().putExtra("googleSignInAccount", account);
        Activity activity = fragment.requireActivity();
        // receiveResult delivers the result to the request the button just started, the path a
        // finished sign-in activity would take.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        // Polls for the stored flag because the result is handled after receiveResult returns.
        waitFor(10, () -> prefs.getBoolean("sns_google_login", false));

        assertEquals("login_type=google&account_id=id-token-1", oauthLogin());
        assertEquals(Collections.singletonList("google:id-token-1"), server.user(user).get("accounts"));
        assertEquals(user, prefs.getString("antenna_user_id", null));
        assertEquals(server.user(user).get("secret"), prefs.getString("secret_key", null));
        assertEquals(fragment.getString(jp.zallelix.app.R.string.label_btn_logout_google), fragment.getBinding().googleLabel.getText().toString());
    }

    @Test
    public void facebookLoginResultReportsTheTokenAndShowsSignedIn() throws Exception {
        tap(fragment.getBinding().facebookButton);
        Activity activity = fragment.requireActivity();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The request is taken back out of the login intent so that the token result below is
        // built for that same request.
        LoginClient.Request request = login.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("fb-token-1", "0", "fb1", Collections.singletonList("public_profile"), null, null, null, null, null, null);
        // FacebookActivity's result, which LoginManager hands to the callback the screen registered.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        waitFor(10, () -> prefs.getBoolean("sns_facebook_login", false));

        assertEquals("login_type=facebook&account_id=fb-token-1", oauthLogin());
        assertEquals(fragment.getString(jp.zallelix.app.R.string.label_btn_logout_facebook), fragment.getBinding().facebookLabel.getText().toString());
    }

    @Test
    public void cancelledSignInLeavesTheStateAsItWas() throws Exception {
        tap(fragment.getBinding().googleButton);
        Activity activity = fragment.requireActivity();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.CANCELED)));
        tap(fragment.getBinding().facebookButton);
        // The Facebook cancellation is sent with a null data intent, which the login callback must
        // also treat as a cancellation.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle(2);

        assertEquals(null, oauthLogin());
        assertFalse(prefs.getBoolean("sns_facebook_login", false) || prefs.getBoolean("sns_google_login", false));
        // After both cancellations the screen's overlay must not be left clickable.
        assertFalse(fragment.isOverlayClickable());
        assertEquals(fragment.getString(jp.zallelix.app.R.string.label_btn_login_google), fragment.getBinding().googleLabel.getText().toString());
    }

    /** The query (or form body) of the oauth_login request the stand-in got, or null. */
    private String oauthLogin() {
        // Returns only the first matching request, so a second oauth_login would go unseen. The
        // query is used when present, otherwise the body.
        for (ApiStandIn.Recorded r : server.requests()) {
            if (r.path.endsWith("/oauth_login")) return r.query != null ? r.query : r.body;
        }
        return null;
    }

    /** A tap: the app runs its click actions one at a time, each done 500 ms after it starts. */
    private static void tap(View view) {
        view.performClick();
        // Advances the main looper's clock by one second without sleeping. That is past the 500 ms
        // window, so the next click is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
