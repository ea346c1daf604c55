/*
 * Receives the result of the silent device token call, ignoring events and passing each result on
 * to the base listener.
 */
package jp.zallelix.app.util

import app.net.NoOpResultListener

import jp.zallelix.app.net.data.ApiCommon

class SilentDeviceTokenCallback : NoOpResultListener<ApiCommon>("silentDeviceToken") {
    override fun onEvent() {
        // Nothing to do.
    }

    override fun onNext(attrId: Int, result: ApiCommon?) {
        super.onNext(attrId, result)
    }
}
