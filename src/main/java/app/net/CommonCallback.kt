/*
 * Handles a common POST response by first giving the parsed body to the base callback's onBody and
 * then passing the same body, which may be null, to the owning client's populatePages.
 */
package app.net

import app.view.FirebaseAnalyticsTracker
import jp.zallelix.app.net.data.ApiCommon
import okhttp3.Headers

class CommonCallback(owner: ApiClient, param: ParamEntry) : ApiClient.ApiRequestCallback<ApiCommon>(ApiCommon::class.java, owner, param, FirebaseAnalyticsTracker.RequestKind.COMMON_POST) {

    override fun onBody(headers: Headers?, base: ApiCommon?) {
        base.also {
            super.onBody(headers, it)
            owner.populatePages(it)
        }
    }
}
