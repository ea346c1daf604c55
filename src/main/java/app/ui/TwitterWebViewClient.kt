package app.ui

import android.annotation.TargetApi
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.fragment.ManagedFragment
import app.log.Logger
import app.view.LoginUtils
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import java.net.SocketException
import java.net.UnknownHostException

/**
 * The web view client that intercepts the Twitter OAuth callback redirect.
 */
class TwitterWebViewClient (private val owner: TwitterLoginFragment) : WebViewClient() {

    @TargetApi(24)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleCallbackUrl(request.url?.toString()) || super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        return handleCallbackUrl(url) || super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Returns false, so the WebView loads normally, when no authorization is pending or the url is
     * not the callback. The prefix match ignores case. Once the callback is reached it returns
     * true in every case, even when the view is already gone and nothing else is done.
     */
    fun handleCallbackUrl(url: String?): Boolean {
        val owner = this.owner
        val pendingAuth = owner.pendingAuth ?: return false
        if (url == null || !url.startsWith("twittersdk://callback", true)) {
            return false
        } else {
            // The callback url was reached. Proceed to verify
            val code = Uri.parse(url).getQueryParameter("oauth_verifier")
            if (code == null) {
                // No verifier: treated as canceled
                owner.showErrorRes(R.string.label_information_social_twitter_canceled)
                owner.handleBackRequest()
            } else {
                if (owner.binding != null) {
                    owner.showOverlay(ManagedFragment.Purpose.BLOCK)

                    // Fetch the access token in the background
                    AppContext.subscribe(AccessTokenTask(pendingAuth, code)) {
                        // A null token or a user id of -1 counts as failure.
                        if (pendingAuth.accessToken == null || pendingAuth.accessToken!!.userId == -1L) {
                            owner.updateOverlay(false)
                            Logger.logFailure()
                            val error = pendingAuth.error
                            // Checks the wrapped cause if there is one. For example, an error that
                            // wraps an UnknownHostException shows the network message.
                            val caused = error?.cause ?: error
                            owner.showErrorRes(if (caused is SocketException || caused is UnknownHostException)
                                R.string.label_information_social_twitter_error_network
                            else
                                R.string.label_information_social_twitter_error_unknown)
                            owner.handleBackRequest()
                        } else {
                            // The numeric user id is passed as a decimal string.
                            val socialId = "" + pendingAuth.accessToken!!.userId
                            val callback = TwitterLoginTask(owner, owner, pendingAuth.accessToken!!)
                            LoginUtils.reportOauthLogin(owner, 2, socialId, callback)
                        }
                    }
                }
            }
            return true
        }
    }
}
