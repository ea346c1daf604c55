/*
 * Handles the initial API response and unpacks it into preferences and session state. The error
 * handlers report to Logger only when mode is 1 and the status code is not 0. A non-null body has
 * each channel's page populated, and its user id, salt, secret, grouping seed, notification
 * visibility, session timeout and user properties stored. The packet is then handed to
 * SessionManager, and a SaveTask with a TagUpdater runs when a notification_received action URI
 * exists. Only mode 1 also stores the X-Token header, points the behaviour tracker at it, and
 * links the requested page URI with its normalized form.
 */
package app.net

import app.log.Logger
import app.view.BehaviorTracker
import app.view.UserIdentifierSetup
import app.view.FirebaseAnalyticsTracker
import com.bluelinelabs.logansquare.LoganSquare
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.notification.NotificationScheduler
import jp.zallelix.app.model.notification.TagUpdater
import app.view.SaveTask
import jp.zallelix.app.net.data.AntennaJsonBase
import jp.zallelix.app.net.data.ApiInitial
import okhttp3.Headers

class InitialCallback(owner: ApiClient, val mode: Int, val pageUri: String?, method: FirebaseAnalyticsTracker.RequestKind?)
    : ApiClient.ApiRequestCallback<ApiInitial>(ApiInitial::class.java, owner, null, method) {

    override fun onError(statusCode: Int, error: Throwable?) {
        super.onError(statusCode, error)
        if (mode == 1 && statusCode != 0)
            // The original error is kept as the cause of the reported throwable.
            Logger.report(Throwable("ApiInitial : onError statusCode=$statusCode", error))
    }

    override fun onErrorBody(statusCode: Int, result: AntennaJsonBase?) {
        super.onErrorBody(statusCode, result)

        if (mode == 1 && statusCode != 0) {
            val msg = StringBuilder("ApiInitial : onError statusCode=$statusCode").append(", error=")
                    .append(if (result != null) result.error_message else "no response")
            Logger.report(Throwable(msg.toString(), null))
        }
    }

    override fun onBody(headers: Headers?, base: ApiInitial?) {
        base?.let { result ->
            result.channels?.forEach { channel ->
                channel.page?.populate()
            }
            // These writes use the owner's context; the timeout, review and user-properties writes
            // below go through the application instance instead.
            val prefs = AppContext.getPreferences(owner.context).prefs
            result.antenna_user_id?.let {
                // Empty values are skipped, so a stored id is never blanked. commit is
                // synchronous, so the id is saved before the user identifiers are set.
                if (it.isNotEmpty()) {
                    prefs.edit().putString("antenna_user_id", it).commit()
                    UserIdentifierSetup.setUserIdentifiers(owner.context)
                }
            }
            result.salt?.let {
                if (it.isNotEmpty())
                    prefs.edit().putString("antenna_user_salt", it).commit()
            }
            result.secret?.let {
                if (it.isNotEmpty())
                    prefs.edit().putString("secret_key", it).commit()
            }
            result.group_value?.let {
                // The value is converted through Double and then narrowed to Float before being
                // stored as the grouping seed.
                val value = it.toDouble().toFloat()
                prefs.edit().let {
                    it.putFloat("user_grouping_seed", value)
                    it.commit()
                }
            }
            result.options?.let { options ->
                options.notification?.let { noti ->
                    noti.settingVisible?.let {
                        // The flag can only be switched on: a true that differs from the stored
                        // value is written, while false never clears an earlier true.
                        if (it != prefs.getBoolean("notification_setting_visible", false) && it)
                            prefs.edit().putBoolean("notification_setting_visible", it).commit()
                    }
                }
            }

            // The session timeout arrives in seconds and is kept in milliseconds.
            val appPrefs = AppContext.getPreferences(AntennaApplication.getInstance())
            // For example, 1.5 becomes 1500 ms; a missing timeout leaves SessionManager with null
            // and removes the saved key.
            val timeout = result.session_timeout?.let { (it.toDouble() * 1000).toLong() }
            SessionManager.sessionTimeout = timeout
            appPrefs.prefs.edit()?.let { edit ->
                if (timeout != null)
                    edit.putLong("session_timeout", timeout)
                else
                    edit.remove("session_timeout")
                edit.commit()
            }
            if (result.reset_auto_review == true)
                AppContext.getPreferences(AntennaApplication.getInstance()).setLastAutoReviewShown(null)

            val props = result.user_properties
            AppContext.getPreferences(AntennaApplication.getInstance()).prefs.edit()?.let { edit ->
                props?.let {
                    // If serialization throws, the saved copy is removed rather than left stale,
                    // as it also is when props is null; SessionManager receives props either way.
                    try {
                        edit.putString("user_properties", LoganSquare.serialize(it, String::class.java))
                    } catch (t: Throwable) {
                        edit.remove("user_properties")
                    }
                } ?: edit.remove("user_properties")
                edit.commit()
            }
            SessionManager.userProperties = props
            // The packet becomes the session's data; listeners waiting for a session are told.
            SessionManager.instance.onInitial(result)
            // The URL that push receipts are reported to is kept with the notification history.
            SessionManager.instance.getAction("notification_received")?.uri?.takeIf { it.isNotEmpty() }?.let {
                NotificationScheduler.getInstance(owner.context).let { s -> SaveTask(s.store, null, false, TagUpdater(s, it)).execute() }
            }

            // The token and behaviour-tracker setup run only in mode 1, after the packet has been
            // handed to the session.
            if (mode == 1) {
                // The token is saved only when non-empty, but the tracker below receives the raw
                // header value, even null or empty.
                headers?.get("X-Token")?.let {
                    if (it.isNotEmpty())
                        prefs.edit().putString("session_token", it).commit()
                }
                // The behaviour tracker sends its batches to the packet's "behavior" action with this token.
                BehaviorTracker.getInstance().let { t -> synchronized(t.pendingEvents) { t.pageUri = headers?.get("X-Token"); t.endPoint = AppContext.createParamEntry(SessionManager.instance.getAction("behavior")?.uri); t.updateThrottle(null) } }

                pageUri?.let { uri ->
                    AppContext.normalizeUrl(uri).let { normalized ->
                        result.api_by_page_uri?.let { apiByPageUri ->
                            if (uri != normalized) {
                                val api = apiByPageUri[uri]
                                if (api != null) {
                                    if (!apiByPageUri.containsKey(normalized))
                                        apiByPageUri[normalized] = api
                                } else
                                    apiByPageUri[normalized]?.let { v ->
                                        apiByPageUri[uri] = v
                                    }
                            }
                        }
                    }
                }
            }
        }
    }
}
