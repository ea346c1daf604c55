/*
 * Trades the request token held in a TwitterAuthResult, plus the given verifier, for an access
 * token. It stores the token or the thrown exception on that same result and returns it.
 */
package app.ui

import app.ui.TwitterLoginFragment.TwitterAuthResult
import twitter4j.auth.OAuthSupport

/**
 * アクセストークンのリクエスト処理を行うタスクです。
 */
class AccessTokenTask(
        private val authState: TwitterAuthResult,
        private val oauthVerifier: String) : () -> TwitterAuthResult {
    override fun invoke(): TwitterAuthResult {

        val target = authState
        try {
            val twitter: OAuthSupport = target.twitter
            val verifier = oauthVerifier
            // requestToken!! throws when the token is null, and the catch records that as the
            // error too.
            target.accessToken = twitter.getOAuthAccessToken(target.requestToken!!, verifier)
        } catch (e: Exception) {
            target.error = e
        }
        return target
    }
}
