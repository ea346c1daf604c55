package app.tasks

import android.content.Context
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.util.Pair
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import app.action.FooterMenuMoveAction
import app.components.LazyProviderSet
import app.concurrent.PriorityThreadFactory
import app.concurrent.ScheduledFutureTask
import app.inject.ValueProvider
import app.response.ResponseHolder
import app.sdk.ApiRequest
import app.sdk.ApiResponse
import com.facebook.FacebookSdk
import app.sdk.AuthToken
import app.sdk.HintScreen
import app.sdk.HostException
import app.sdkevents.AppEventIds
import app.view.PageViewLogger.AppEventLogger
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import app.sdkparams.EventBuilder
import app.sdkutil.AttributionHelper
import app.sdkutil.JsonUtils
import app.shake.EventLogger
import app.shake.ShakeHandler
import app.taskapi.ResultSource
import app.ui.MenuTabRootFragment
import app.ui.MyChannelsFragment
import app.view.Callback2 as ViewCallback2
import com.google.firebase.messaging.TokenFetcher
import jp.zallelix.app.data.MagazineFollowBadgeQuery
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStatsUploader
import jp.zallelix.app.net.data.ApiCommon
import org.json.JSONException
import org.json.JSONObject

// kind selects which deferred action run() performs on primary/secondary
class Callback2(@JvmField val kind: Int, @JvmField val primary: Any?, @JvmField val secondary: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each kind casts primary and secondary to fixed types, so a wrong pairing throws
        // ClassCastException here rather than at construction.
        when (kind) {
            0 -> FragmentStrictMode.b(primary as String, secondary as Violation)
            1 -> {
                // The secondary constructor stores applicationId as primary and context as
                // secondary, matching these casts.
                val context = secondary as Context
                val applicationId = primary as String
                val sdk = FacebookSdk
                // The whole install ping is skipped once CrashGuard reports the SDK as crashing;
                // other throwables go to handleThrowable and never leave run().
                if (!CrashShieldHandler.isObjectCrashing(sdk)) {
                    try {
                        try {
                            val attribution = AttributionHelper.forContext(context)
                            val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                            val pingKey = "ping$applicationId"
                            // A stored value of 0 means no successful ping has been recorded for
                            // this application id.
                            val lastPing = sharedPreferences.getLong(pingKey, 0L)
                            val params: JSONObject = try {
                                EventBuilder.buildJson(
                                        EventBuilder.EventType.MOBILE_INSTALL_EVENT,
                                        attribution,
                                        AppEventIds.anonymousId(context),
                                        FacebookSdk.getLimitEventAndDataUsage(context),
                                        context
                                )
                            } catch (e: JSONException) {
                                throw HostException("An error occurred while publishing install.", e)
                            }
                            val path = String.format("%s/activities", applicationId)
                            val request = ApiRequest.post(null, path, params, null)
                            // The && short-circuits, so the request runs only while no ping is
                            // recorded. The timestamp is saved only when the response has no
                            // error, so a failed ping is retried on a later run.
                            if (lastPing == 0L && request.execute().error == null) {
                                val edit = sharedPreferences.edit()
                                edit.putLong(pingKey, System.currentTimeMillis())
                                edit.apply()
                            }
                        } catch (e: Exception) {
                            // Exceptions are logged and swallowed here. Only non-Exception
                            // throwables reach the outer CrashGuard catch.
                            JsonUtils.logDebug("Facebook-publish", e)
                        }
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, sdk)
                    }
                }
            }
            2 -> {
                // Every per-request callback runs before any batch callback, so batch listeners
                // see all responses already delivered.
                for (pair in primary as ArrayList<Pair<*, *>>) {
                    (pair.first as ApiRequest.Callback).onCompleted(pair.second as ApiResponse)
                }
                val requests = secondary as HintScreen
                for (callback in requests.callbacks as ArrayList<HintScreen.Callback>) {
                    callback.onBatchCompleted(requests)
                }
            }
            3 -> {
                val eventName = primary as String
                val bundle = secondary as Bundle
                if (!CrashShieldHandler.isObjectCrashing(EventLogger::class.java)) {
                    try {
                        val context = FacebookSdk.getApplicationContext()
                        AppEventLogger(context, null).logEvent(eventName, bundle)
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, EventLogger::class.java)
                    }
                }
            }
            4 -> {
                val tree = primary as String
                val shakeHandler = secondary as ShakeHandler
                if (!CrashShieldHandler.isObjectCrashing(ShakeHandler::class.java)) {
                    try {
                        val bytes = tree.toByteArray(Charsets.UTF_8)
                        val hash = JsonUtils.hash("MD5", bytes)
                        val token = AuthToken.current()
                        // A null hash always sends. Otherwise the tree is sent only when its MD5
                        // differs from the last one sent.
                        if (hash == null || hash != shakeHandler.lastTreeHash) {
                            shakeHandler.sendTree(ShakeHandler.buildTreeRequest(tree, token, FacebookSdk.getApplicationId()), hash)
                        }
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, ShakeHandler::class.java)
                    }
                }
            }
            5 -> {
                val providerSet = primary as LazyProviderSet
                val provider = secondary as ValueProvider<*>
                // Under the lock, a provider is queued while values is still null; after that it
                // is resolved at once with get().
                synchronized(providerSet) {
                    val values = providerSet.values
                    if (values == null) {
                        providerSet.pendingProviders.add(provider)
                    } else {
                        values.add(provider.get())
                    }
                }
            }
            6 -> {
                val threadFactory = primary as PriorityThreadFactory
                val runnable = secondary as Runnable
                // Priority and StrictMode policy change the thread calling run(), before the
                // wrapped runnable executes on it.
                Process.setThreadPriority(threadFactory.priority)
                val threadPolicy = threadFactory.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                runnable.run()
            }
            7 -> {
                val task = primary as Runnable
                val completer = secondary as ScheduledFutureTask.Completer
                try {
                    task.run()
                } catch (e: Exception) {
                    // The completer records the failure, then the exception is rethrown so the
                    // executing thread also sees it.
                    completer.setException(e)
                    throw e
                }
            }
            8 -> {
                val tokenFetcher = primary as TokenFetcher
                val resultSource = secondary as ResultSource<Any?>
                try {
                    resultSource.setResult(tokenFetcher.fetch())
                } catch (e: Exception) {
                    // Any Exception from fetch() is stored in resultSource and not rethrown.
                    resultSource.setException(e)
                }
            }
            9 -> {
                val sessionManager = primary as SessionManager
                val viewCallback2 = secondary as ViewCallback2
                val userSession = sessionManager.userSession
                if (userSession != null) {
                    SessionManager.deliverFollowState(userSession, true, viewCallback2)
                } else {
                    sessionManager.load(MagazineFollowBadgeQuery(sessionManager, viewCallback2), "app://my_follow/magazine", true)
                }
            }
            10 -> {
                val pageFetch = primary as SessionManager.PageFetch
                val apiCommon = secondary as ApiCommon
                val result: ResponseHolder<ApiCommon> = pageFetch.result
                // Status is always reported as 200.
                result.setResponse(200, apiCommon)
                result.finish()
            }
            11 -> {
                (primary as MyChannelsFragment).updateOverlay(true)
                (secondary as Runnable).run()
            }
            12 -> {
                val footerMenuMoveAction = primary as FooterMenuMoveAction
                val tabCallback = secondary as MenuTabRootFragment.TabCallback?
                val appRoute = footerMenuMoveAction.route
                val bundle = appRoute?.extras
                val moveTask = footerMenuMoveAction.moveTask
                // Arguments are applied before process(), whether it runs now or later through
                // moveTask.
                tabCallback?.applyArguments(bundle)
                if (moveTask == null) {
                    footerMenuMoveAction.process(null)
                } else {
                    moveTask.execute { footerMenuMoveAction.process(null) }
                }
            }
            else -> {
                val activityStatsUploader = primary as ActivityStatsUploader
                val sendQueue = secondary as ActivityStatsUploader.SendQueue
                // Only the queue that is still the current sender may reset the state, so a stale
                // queue finishing leaves a newer sender untouched.
                if (activityStatsUploader.sender == sendQueue) {
                    activityStatsUploader.state = 6
                    activityStatsUploader.sender = null
                }
            }
        }
    }

    /**
     * The argument order is swapped on storage: applicationId goes to primary, context to
     * secondary.
     */
    constructor(context: Context, applicationId: String) : this(1, applicationId, context)
}
