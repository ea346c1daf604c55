/*
 * Turns the Google sign-in activity result into a login attempt. The intent's status and account
 * extras are rebuilt into a GoogleSignInResult. A success code with an ID token starts a server
 * login report through LoginUtils with a GoogleLoginCallback. Missing data, a missing account or
 * token, and failure codes other than cancel each show an error, while a cancel shows nothing.
 */
package app.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.view.LoginUtils;
import jp.zallelix.app.R;
import jp.zallelix.app.net.data.ApiCommon;

/**
 * ログイン結果ハンドラ
 */
public final class GoogleLoginResultHandler implements ActivityResultCallback<ActivityResult>
{
    public final SnsLoginFragment owner;

    public GoogleLoginResultHandler(SnsLoginFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(ActivityResult activityResult)
    {
        Intent data = activityResult.getData();

        // The overlay is hidden first on every path; if a login report is sent, a blocking overlay
        // is shown again for it.
        owner.hideOverlay();
        GoogleSignInResult result = null;
        if (data != null) {
            Status status = (Status) data.getParcelableExtra("googleSignInStatus");
            GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
            if (signInAccount == null) {
                // Without an account the result is a failure, using the status extra, or
                // RESULT_INTERNAL_ERROR when that extra is absent.
                result = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
            } else {
                result = new GoogleSignInResult(signInAccount, Status.RESULT_SUCCESS);
            }
        }
        // 結果データがない場合はnullになる
        if (result == null) {
            owner.showMessageRes(R.string.label_dialog_login_error, 3001, true);
        } else {
            int statusCode = result.getStatus().getStatusCode();
            // Codes of 0 or below count as success, which covers SUCCESS (0) and SUCCESS_CACHE
            // (-1).
            if (statusCode <= 0) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null) {
                    String idToken;
                    if ((idToken = account.getIdToken()) != null) {
                        String name = account.getDisplayName();
                        // The name falls back from display name to given name to family name, and
                        // it may still end up null.
                        if (name == null) {
                            name = account.getGivenName();
                            if (name == null) {
                                name = account.getFamilyName();
                            }
                        }

                        // The same login type 3 is given both to the callback and to the report.
                        NetworkCallback<ApiCommon> callback = new GoogleLoginCallback(owner, owner, 3, name);
                        callback.showOverlay(ManagedFragment.Purpose.BLOCK);
                        LoginUtils.reportOauthLogin(owner, 3, idToken, callback);
                        return;
                    }
                }

                // Reached when the status is a success but the account or its ID token is missing.
                owner.showErrorRes(R.string.label_google_login_no_result);
            } else if (statusCode != CommonStatusCodes.CANCELED) {
                owner.showMessageRes(R.string.label_dialog_login_error, 3001, true);
            }
        }
    }
}
