/*
 * Handles the result of a Twitter login request. Each final (non-retrying) result hides the
 * overlay on fragment3 and then calls its handleBackRequest. A success first saves the login
 * result, passing 2, and the access token, then hands the token's screen name to a sibling
 * fragment if it implements AuthUrlListener. Errors show an error dialog.
 */
package app.ui

import app.fragment.NetworkCallback
import app.view.LoginUtils
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.application.AntennaSharedPreferences
import jp.zallelix.app.net.data.ApiCommon
import twitter4j.auth.AccessToken

class TwitterLoginTask(
    fragment: TwitterLoginFragment,
    val fragment3: TwitterLoginFragment,
    val accessToken: AccessToken
) : NetworkCallback<ApiCommon>(fragment) {

    override fun onResult(success: Boolean, retrying: Boolean) {
        // A retrying result is not final, so the overlay stays up and nothing is saved yet.
        if (retrying) {
            return
        }

        fragment3.updateOverlay(false)

        if (success) {
            // Twitterログイン成功
            LoginUtils.saveLoginResult(fragment3.context, 2, responseBody)

            // 設定値の保存
            AppContext.getPreferences(fragment3.ensureContext)
                .setTwitterAuthToken(AntennaSharedPreferences.TwitterAuthToken(accessToken))

            val parent = fragment3.findSiblingFragment(true)
            if (parent is TwitterLoginFragment.AuthUrlListener) {
                parent.onAuthUrl(accessToken.screenName)
            }
        }

        fragment3.handleBackRequest()
    }

    override fun showError(code: Int, message: String) {
        fragment3.showErrorDialog(0, message)
    }
}
