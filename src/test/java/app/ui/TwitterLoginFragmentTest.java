/*
 * Runs a local HTTP server for the OAuth steps and points twitter4j at it through system
 * properties before any test. Before each test it opens the social accounts screen and taps the
 * Twitter button. The request-token handler records the callback the app sent, and the authorize
 * handler redirects to that callback with a verifier. The access-token handler answers only when
 * the token and verifier match. Tests hand URLs to the WebView's client, as a page navigation
 * would, and check the oauth_login request, the server's user record and the stored state.
 */
package app.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import app.view.LoginUtils;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.application.StartedAppTest;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Twitter sign-in from the social accounts screen: twitter4j's OAuth in the WebView, against the provider's endpoints this test serves. */
public class TwitterLoginFragmentTest extends StartedAppTest {
    /** The provider: request token, the user's approval (back to the app's callback) and access token, on a local port. */
    private static HttpServer provider;
    /**
     * The app's callback URL, decoded from the last request_token call. It is static because the
     * server handler and the tests share it, and it is null until that call arrives.
     */
    private static String callback;
    private SharedPreferences prefs;
    private WebView web;

    @BeforeClass
    public static void serveProvider() throws IOException {
        provider = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        provider.createContext("/oauth/", ex -> {
            // Joins the Authorization header and the body so the matches below find OAuth
            // parameters in either one. A missing header appears as the text null.
            String sent = ex.getRequestHeaders().getFirst("Authorization") + "," + new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String answer = null;
            switch (ex.getRequestURI().getPath()) {
                case "/oauth/request_token":
                    Matcher m = Pattern.compile("oauth_callback=\"?([^\",&]*)").matcher(sent);
                    callback = m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : null;
                    answer = "oauth_token=rt1&oauth_token_secret=rs1&oauth_callback_confirmed=true";
                    break;
                case "/oauth/authorize":
                    // Sends the browser to the recorded callback with token rt1 and verifier v1
                    // added, as an approval does.
                    ex.getResponseHeaders().add("Location", callback + "&oauth_token=rt1&oauth_verifier=v1");
                    break;
                case "/oauth/access_token":
                    // Any other request, such as one without v1, gets no answer and therefore a
                    // 401.
                    if (sent.contains("oauth_token=\"rt1\"") && sent.contains("oauth_verifier=v1")) {
                        answer = "oauth_token=4242-at&oauth_token_secret=as1&user_id=4242&screen_name=taro";
                    }
                    break;
            }
            byte[] body = answer == null ? new byte[0] : answer.getBytes(UTF_8);
            // The status is chosen in order: a Location header gives 302, an answer gives 200,
            // otherwise 401. A length of -1 sends no body, so the authorize step returns 302 with
            // an empty body.
            ex.sendResponseHeaders(ex.getResponseHeaders().containsKey("Location") ? 302 : answer != null ? 200 : 401, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        provider.start();
        // These properties are set before any test opens the screen, so twitter4j uses these
        // endpoints.
        String base = "http://127.0.0.1:" + provider.getAddress().getPort() + "/oauth/";
        System.setProperty("twitter4j.oauth.requestTokenURL", base + "request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", base + "authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", base + "access_token");
    }

    @AfterClass
    public static void stopProvider() {
        provider.stop(0);
    }

    @Override
    protected Intent intent() {
        return link("app://information/social");
    }

    /** Taps the Twitter button and waits until the WebView loads the provider's authorization page. */
    @Before
    public void openTwitterLogin() throws Exception {
        prefs = AppContext.getPreferences(app).prefs;
        waitFor(30, () -> find(SnsLoginFragment.class) != null && find(SnsLoginFragment.class).isResumed());
        tap("btn_fragment_login_top_login_twitter");
        waitFor(20, () -> find(TwitterLoginFragment.class) != null && find(TwitterLoginFragment.class).getPendingAuth() != null);
        web = (WebView) view("webview_fragment_webview");
    }

    @Test
    public void approvedSignInReportsTheAccountAndStoresIt() throws Exception {
        // The user approves on the provider's page, which sends the WebView to the app's callback.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed so the Location header, which holds the callback with the
        // verifier, can be handed to the WebViewClient.
        page.setInstanceFollowRedirects(false);
        // A true return means the app took the callback itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
        waitFor(20, () -> texts().contains(app.getString(R.string.label_btn_logout_twitter)));

        assertTrue(paths().contains("GET /api/" + userId() + "/oauth_login?login_type=twitter&account_id=4242"));
        assertEquals(Collections.singletonList("twitter:4242"), user().get("accounts"));
        assertEquals(user().get("secret"), prefs.getString("secret_key", null));
        assertTrue(prefs.getBoolean("sns_twitter_login", false));
        AppContext.getPreferences(app).cachedToken = null; // read back as after a restart
        assertTrue(LoginUtils.isTwitterLoggedIn());
    }

    @Test
    public void deniedSignInLeavesTheStateAsItWas() throws Exception {
        // The user denies on the provider's page: the callback comes without a verifier.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback + "&denied=rt1"));
        waitFor(10, () -> find(TwitterLoginFragment.class) == null);

        // Searches the whole request list as text, so any oauth_login path fails the test.
        assertFalse(paths().toString().contains("oauth_login"));
        assertFalse(prefs.getBoolean("sns_twitter_login", false));
        assertTrue(texts().contains(app.getString(R.string.label_btn_login_twitter)));
    }
}
