/*
 * Runs a Twitter OAuth login inside a WebView. While an overlay blocks input, a request token is
 * fetched in the background through AppContext.subscribe. The callback then either shows an error
 * and goes back, or loads the authorization URL. pendingAuth keeps the resulting
 * TwitterAuthResult, which holds the Twitter instance and request token that AccessTokenTask
 * takes. onDestroyView detaches the WebView clients, blanks the page and clears both fields.
 */
package app.ui

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import app.databinding.WebViewFragmentBinding
import app.fragment.BaseFragment
import app.fragment.ManagedFragment
import app.header.HeaderController
import app.log.Logger
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import java.net.SocketException
import java.net.UnknownHostException
import java.util.Properties
import twitter4j.Twitter
import twitter4j.TwitterAccessor
import twitter4j.TwitterFactory
import twitter4j.auth.AccessToken
import twitter4j.auth.RequestToken
import twitter4j.conf.PropertyConfiguration

/**
 * WebViewを使用してTwitter認証を行うフラグメント.
 */
class TwitterLoginFragment : BaseFragment() {

    /** WebViewフラグメントのレイアウトの参照. */
    var binding: WebViewFragmentBinding? = null

    /** 認証情報. */
    var pendingAuth: TwitterAuthResult? = null

    override fun getPageUri(): String =
            "app://information/social/twitter_login"

    val isToolbarVisible: Boolean
        get() = true

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // データバインディングを使用してレイアウトを参照します。
        val binding = DataBindingUtil.inflate<WebViewFragmentBinding>(
                inflater, R.layout.fragment_twitter_login, container, false)

        // WebViewフラグメント内部で参照するために一時的に保存しておきます。
        this.binding = binding

        val header = HeaderController()
        header.setLeftMode(mode!!.leftMode)
        header.setTitle(getString(R.string.label_information_social))
        header.attach(this, binding.pageHeader, null)

        WebPageFragment.configureWebView(binding.webView, true)

        setOverlayLayout(binding.progressContainer, binding.progressStub)

        setBlockView(binding.touchHold)

        binding.webView.webViewClient = TwitterWebViewClient(this)

        // The blocking overlay stays up while the token is fetched. The callback below updates it
        // only on the failure path.
        showOverlay(ManagedFragment.Purpose.BLOCK)

        AppContext.subscribe({
            // バックグラウンドでリクエストトークンを取得します。
            obtainRequestToken()
        }, { target ->
            this.binding?.let {
                // The callback does nothing if onDestroyView cleared binding first. A null
                // authorization URL, which includes a missing request token, is treated as
                // failure.
                val authUrl = target.requestToken?.authorizationURL
                if (authUrl == null) {

                    updateOverlay(true)

                    Logger.trace()

                    val error = target.error
                    // The wrapped cause is used when there is one. A SocketException or
                    // UnknownHostException inside another exception still selects the network
                    // message.
                    val cause = error?.cause ?: target.error
                    showErrorRes(when (cause) {
                        is SocketException, is UnknownHostException ->
                            R.string.label_information_social_twitter_error_network
                        else ->
                            R.string.label_information_social_twitter_error_unknown
                    })

                    handleBackRequest()
                } else {
                    // This is set only on success, so pendingAuth is non-null only once a request
                    // token exists.
                    pendingAuth = target

                    it.webView.webChromeClient = ProgressWebChromeClient(this)
                    it.webView.loadUrl(authUrl)
                }
            }
        })

        return binding.root
    }

    /** Twitterのリクエストトークンを取得します。失敗時は例外を結果に格納します。 */
    private fun obtainRequestToken(): TwitterAuthResult {
        // twitter4j's own system properties (twitter4j.oauth.requestTokenURL, ...) apply as in its
        // default configuration.
        val properties = Properties(System.getProperties())
        properties.put("oauth.consumerKey", "YOUR_CONSUMER_KEY")
        properties.put("oauth.consumerSecret", "YOUR_CONSUMER_SECRET")
        // Settings are read under the /twitter4j tree path, with the JVM system properties as
        // defaults beneath the consumer entries.
        val twitter = TwitterFactory(PropertyConfiguration(properties, "/twitter4j")).instance
        // On API level 19 and below, TwitterAccessor gives the instance a TLS-configured HTTP
        // client.
        if (Build.VERSION.SDK_INT <= 19) {
            TwitterAccessor.createHttpClientTls(twitter)
        }
        // A fixed scheme gets version and app query parameters, and the result is sent as the
        // OAuth callback in getOAuthRequestToken.
        val callbackUrl = Uri.parse("twittersdk://callback").buildUpon()
                .appendQueryParameter("version", "3.3.0")
                .appendQueryParameter("app", "YOUR_CONSUMER_KEY")
                .build().toString()
        // Failure is returned inside the result with a null requestToken rather than thrown. The
        // subscribe callback reads that as an error.
        return try {
            val requestToken = twitter.getOAuthRequestToken(callbackUrl)
            TwitterAuthResult(twitter, callbackUrl, requestToken, null)
        } catch (e: Exception) {
            TwitterAuthResult(twitter, callbackUrl, null, e)
        }
    }

    override fun onDestroyView() {

        // 生存中のWebViewの参照を解放します。
        binding?.let {
            val webView = it.webView

            // WebViewを閉じます。
            webView.webViewClient = WebViewClient()
            webView.webChromeClient = null
            // A failure in loadUrl or clearHistory is reported, not rethrown, so the teardown
            // still finishes.
            try {
                webView.loadUrl("about:blank")
                webView.clearHistory()
            } catch (e: Exception) {
                Logger.report(IllegalStateException("Fix me later", e))
            }
        }

        // With binding cleared, a token result that arrives later skips its UI work.
        binding = null

        pendingAuth = null

        super.onDestroyView()
    }

    /** Twitterアクセスのための情報を保持します。 */
    class TwitterAuthResult(val twitter: Twitter,
                            callbackUrl: String,
                            val requestToken: RequestToken?,
                            var error: Exception?) {

        /** アクセストークン. */
        var accessToken: AccessToken? = null
    }

    interface AuthUrlListener {
        fun onAuthUrl(url: String?)
    }
}
