/*
 * Handles the server's reply to a Google sign-in report. On success it saves the login result for
 * the login type, schedules a session login check, and calls showLoginComplete with the display
 * name. Failures and cancels do nothing here.
 */
package app.ui;

import android.content.Context;

import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.view.LoginUtils;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.net.data.ApiCommon;

/**
 * GoogleサインインAPIコールバック
 */
public final class GoogleLoginCallback extends NetworkCallback<ApiCommon>
{
    public final String displayName;
    public final int loginType;

    public final SnsLoginFragment owner;

    public GoogleLoginCallback(SnsLoginFragment owner, ManagedFragment fragment, int loginType, String displayName)
    {
        super(fragment);
        this.owner = owner;
        this.loginType = loginType;
        this.displayName = displayName;
    }

    /**
     * 結果を受けて処理します
     *
     * @param success true:成功 false:エラーあるいは失敗あるいはキャンセル
     * @param canceled true:キャンセル
     */
    @Override
    public void onResult(boolean success, boolean canceled)
    {
        if (canceled) return;
        if (success) {
            Context context = owner.getContext();
            // The response body is saved under the login type that was passed in when the callback
            // was created.
            LoginUtils.saveLoginResult(context, loginType, responseBody);
            owner.getContext();
            final SessionManager session = SessionManager.instance;
            // The check is posted through AppContext rather than called directly, and it uses the
            // session captured just above.
            AppContext.post(() -> session.checkLogin(true));
            owner.showLoginComplete(loginType, displayName);
        }
    }
}
