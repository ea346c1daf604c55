/*
 * After the base listener handles each result, clears the feature_new flag on the session's
 * channel with the given id, if that channel exists; finishing does nothing.
 */
package app.net

import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiCommon

class FeaturedChannelCallback(val client: ApiClient, val channelId: Int) : NoOpResultListener<ApiCommon>("channel_featured") {

    override fun onFinish() {

    }

    override fun onNext(statusCode: Int, apiResult: ApiCommon?) {
        super.onNext(statusCode, apiResult)

        SessionManager.instance.getChannel(channelId)?.feature_new = false
    }
}
