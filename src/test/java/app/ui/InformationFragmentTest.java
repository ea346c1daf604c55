package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.net.ApiClient;
import app.net.ResultListener;
import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.ApiNode;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.net.data.AntennaJsonBase;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.ApiStandIn;

/** Sign-in from the social accounts screen: a provider's result reaches oauth_login and the stored state. */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {
    private ApiStandIn server;
    private InformationFragment fragment;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = startSession();
        prefs = AppContext.getPreferences(RuntimeEnvironment.getApplication()).prefs;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new InformationFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void googleSignInReportsTheAccountAndShowsSignedIn() throws Exception {
        String user = prefs.getString("antenna_user_id", null);
        tap(fragment.getBinding().googleButton);
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g1", "id-token-1", null, "Hanako", null, null, null, 0L, "g1", new HashSet<>());
        Intent data = new Intent().putExtra("googleSignInAccount", account);
        Activity activity = fragment.requireActivity();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        waitFor(() -> prefs.getBoolean("sns_google_login", false));

        assertEquals("login_type=google&account_id=id-token-1", oauthLogin());
        assertEquals(Collections.singletonList("google:id-token-1"), server.user(user).get("accounts"));
        assertEquals(user, prefs.getString("antenna_user_id", null));
        assertEquals(server.user(user).get("secret"), prefs.getString("secret_key", null));
        assertEquals(fragment.getString(jp.zallelix.app.R.string.label_btn_logout_google), fragment.getBinding().googleLabel.getText().toString());
    }

    @Test
    public void facebookProfileReportsTheTokenAndShowsSignedIn() throws Exception {
        AccessToken token = new AccessToken("fb-token-1", "0", "fb1", null, null, null, null, null, null, null);
        LoginResult result = new LoginResult(token, null, new HashSet<>(), new HashSet<>());
        new CallbackPair(new CallbackWrapper(fragment), result).onCompleted(new JSONObject().put("name", "Taro"), null);
        waitFor(() -> prefs.getBoolean("sns_facebook_login", false));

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
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle(2);

        assertEquals(null, oauthLogin());
        assertFalse(prefs.getBoolean("sns_facebook_login", false) || prefs.getBoolean("sns_google_login", false));
        assertFalse(fragment.isOverlayClickable());
        assertEquals(fragment.getString(jp.zallelix.app.R.string.label_btn_login_google), fragment.getBinding().googleLabel.getText().toString());
    }

    /** Starts the stand-in and opens a session against it, as the splash's initial request does. */
    static ApiStandIn startSession() throws InterruptedException {
        ApiStandIn server = ApiStandIn.start();
        System.setProperty("app.api.base_url", server.baseUrl());
        SessionManager.instance = new SessionManager();
        // A fresh install: the app keeps its preferences object across tests.
        AppContext.getPreferences(RuntimeEnvironment.getApplication()).prefs.edit().clear().commit();
        ApiClient.create(RuntimeEnvironment.getApplication()).initialRequest(new ResultListener<AntennaJsonBase>() {
            public void onError(int code, Throwable error, ApiNode body) {}
            public void onFailure(int code, Throwable error) {}
            public void onComplete() {}
            public void onFinish() {}
            public void onNext(int code, AntennaJsonBase body) {}
            public void onEmpty() {}
            public void onSuccess(int code, AntennaJsonBase body) {}
        }, 1, null, null, null, null, null);
        waitFor(() -> SessionManager.instance.isInitialized());
        return server;
    }

    /** The query (or form body) of the oauth_login request the stand-in got, or null. */
    private String oauthLogin() {
        for (ApiStandIn.Recorded r : server.requests()) {
            if (r.path.endsWith("/oauth_login")) return r.query != null ? r.query : r.body;
        }
        return null;
    }

    /** A tap: the app runs its click actions one at a time, each done 500 ms after it starts. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
