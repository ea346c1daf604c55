package app.net

import app.view.ApiDefinition
import jp.zallelix.app.net.data.ApiCommon
import okhttp3.Headers

class CommonCallback(val owner: ApiClient, param: ParamEntry) : ApiClient.ApiRequestCallback<ApiCommon>(ApiCommon::class.java, owner, param, ApiDefinition.Endpoint.COMMON_POST) {

    override fun onResponse(headers: Headers?, base: ApiCommon?) {
        // Runs even when base is null; populatePages receives that null as-is.
        base.also {
            super.onResponse(headers, it)
            owner.populatePages(it)
        }
    }
}
