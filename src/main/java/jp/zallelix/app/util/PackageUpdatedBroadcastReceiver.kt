/*
 * When a broadcast arrives and a secret is stored, registers this device's push token with the
 * API. The token is read on a background runner, and its callback builds a signed request and runs
 * it on a new thread.
 */
package jp.zallelix.app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import jp.zallelix.app.application.AppContext
import jp.zallelix.app.application.AppEnv
import jp.zallelix.app.data.TaskRunnable

import app.api.DeviceTokenApi

import app.net.ApiClient

import app.view.StringUtils

import app.view.UrlCodec

class PackageUpdatedBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // With no stored secret there is nothing to register, so the receiver stops here.
        var secret = AppContext.getPreferences(context).prefs.getString(KEY_SECRET, "")
        if (UrlCodec.isNullOrEmpty(secret)) {
            return
        }
        // Firebase is set up before the background task reads the device token.
        AppContext.readDeviceToken(context)
        // The callback receives the token; a null token skips the whole request.
        AppContext.BackgroundRunner.execute({ deviceToken: String? ->
            deviceToken?.let {
                val created = ApiClient.initialStarted
                val context = ApiClient.create(context)
                val callback = SilentDeviceTokenCallback()
                val now = System.currentTimeMillis() / 1000
                AppEnv
                context.baseUrl = AppEnv.apiBaseUrl
                val preferences = AppContext.getPreferences(
                    context.context
                )
                // The secret is read again inside the task and falls back to the user token if it
                // is empty.
                var secret = preferences.prefs.getString(KEY_SECRET, "")
                if (secret.isNullOrEmpty()) {
                    secret = preferences.userToken
                }
                val encoded = UrlCodec.urlEncode(it, true)
                // The placeholder is swapped for the URL-encoded token, giving
                // silent_device_token/ followed by that encoded value.
                val apiPath = StringUtils.replace("silent_device_token/:device_token", ":device_token", encoded)
                val params = ApiClient.signParams(secret, now)
                val metadata = ApiClient.buildHeaders(context.context, null, secret, params, now.toString())
                val impl = context.create(DeviceTokenApi::class.java, metadata, callback)
                val callable = impl.register("antenna", "android", "8.0.17", apiPath)
                // The call runs on a thread named api-device_token, and its results go to the
                // silent callback.
                val thread = Thread(TaskRunnable(6, context, callable), "api-device_token")
                thread.start()
            }
        })
    }

    companion object {
        const val DEFAULT_ID = 0
        private const val KEY_SECRET = "secret_key"
    }
}
