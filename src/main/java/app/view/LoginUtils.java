/*
 * Reads and records social-login state in the app's shared preferences. A Twitter login needs both
 * the stored flag and a non-empty token, whose JSON is parsed with LoganSquare and cached on the
 * preferences object. A Facebook login needs both the flag and a current SDK access token.
 * reportOauthLogin fills in the oauth_login action and sends it through ApiClient. saveLoginResult
 * stores the returned user id, the secret and the flag for the service used.
 */
package app.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.bluelinelabs.logansquare.LoganSquare;
import com.facebook.AccessToken;

import app.fragment.BaseFragment;
import app.fragment.NetworkCallback;
import app.log.Logger;
import app.net.ApiClient;
import app.net.ParamEntry;

import jp.zallelix.app.application.AntennaApplication;
import jp.zallelix.app.application.AntennaSharedPreferences;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.net.data.ApiCommon;

import twitter4j.AlternativeHttpClientImpl;

public final class LoginUtils {
  static {
    AlternativeHttpClientImpl.sPreferHttp2 = true;
  }

  public static final int DEFAULT_VALUE = 0;
  public static boolean isTwitterLoggedIn() {
    AntennaSharedPreferences pref = AppContext.getPreferences(AntennaApplication.getInstance());
    if (!pref.prefs.getBoolean("sns_twitter_login", false)) return false;
    AntennaSharedPreferences.TwitterAuthToken token = pref.cachedToken;
    // A read happens only when the cache is null; a missing token string leaves the cache null, so
    // the next call reads again.
    if (token == null) {
      SharedPreferences prefs = pref.prefs;
      // An unset version of 0 is raised to 1 before the token is read.
      if (prefs.getInt("twitter_auth_version", 0) == 0) {
        prefs.edit().putInt("twitter_auth_version", 1).commit();
      }
      try {
        String json = pref.prefs.getString("twitter_auth_token", null);
        if (json != null) {
          token = LoganSquare.parse(json, AntennaSharedPreferences.TwitterAuthToken.class);
        } else {
          token = null;
        }
      } catch (Exception e) {
        // A parse failure caches a newly created token, so the stored text is not parsed again;
        // the result then depends on that token's isEmpty.
        token = new AntennaSharedPreferences.TwitterAuthToken();
      }
      pref.cachedToken = token;
    }
    return token != null && !token.isEmpty();
  }

  public static boolean isFacebookLoggedIn() {
    SharedPreferences prefs = AppContext.getPreferences(AntennaApplication.getInstance()).prefs;
    boolean isLogin = prefs.getBoolean("sns_facebook_login", false);
    if (isLogin) {
      // A cleared SDK token reports logged out without resetting the stored flag.
      if (AccessToken.getCurrentAccessToken() == null) {
        isLogin = false;
      }
    }

    return isLogin;
  }

  public static void reportOauthLogin(BaseFragment fragment, int loginValue, String userId, NetworkCallback apiCallback) {
    ParamEntry param = fragment.getPageForAction("oauth_login");
    // If the action is missing, the problem is reported through Logger and no request is sent.
    if (param == null) {
      Logger.report(new IllegalStateException("No GlobalAction : oauth_login"));
      return;
    }
    param.addParam("%{login_type}", android.support.v4.media.b.f(loginValue));
    param.addParam("%{account_id}", userId);
    ApiClient apiClient = ApiClient.create(fragment.requireActivity().getApplication());
    apiClient.get2(apiCallback, param);
  }

  public static void saveLoginResult(Context context, int loginValue, ApiCommon response) {
    AntennaSharedPreferences preferences = AppContext.getPreferences(context);
    SharedPreferences prefs = preferences.prefs;
    // A null or empty id or secret keeps the stored value, and each commit writes synchronously in
    // its own edit.
    if (!UrlCodec.isNullOrEmpty(response.antenna_user_id)) {
      prefs.edit().putString("antenna_user_id", response.antenna_user_id).commit();
    }

    if (!UrlCodec.isNullOrEmpty(response.secret)) {
      prefs.edit().putString("secret_key", response.secret).commit();
    }
    // Any value other than 1 to 3 sets no flag; this method only sets flags to true and never
    // clears them.
    switch (loginValue) {
      case 1: // Facebook
        prefs.edit().putBoolean("sns_facebook_login", true).commit();
        break;
      case 2:  // Twitter
        prefs.edit().putBoolean("sns_twitter_login", true).commit();
        break;
      case 3: // Google
        prefs.edit().putBoolean("sns_google_login", true).commit();
        break;
      default:
        break;
    }
  }
}
