/*
 * Serves several callback interfaces from one object, where kind and the two untyped values decide
 * which casts and calls each entry point makes. execute either loads pending events for a target
 * or records dropped-event counts. apply2 issues one of two API calls, onActivityResult handles a
 * notification permission result, and accept loads a drawable into a shared cache. Each caller
 * must pair kind and the argument types with the method it invokes, because a mismatch fails as a
 * ClassCastException.
 */
package app.util

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.res.ResourcesCompat
import app.net.ApiClient
import api.StatsApi
import app.fragment.NodeActivityHost
import app.net.ParamEntry
import app.notification.PermissionHolder
import app.view.AnalyticsTracker
import app.function.Consumer
import app.function.Transformer
import guard.Guard
import java.util.concurrent.ConcurrentHashMap
import jp.zallelix.app.model.activity.ActivityStats
import metrics.DroppedEvent
import transport.UploadTarget

class CallbackDispatcher(
    val kind: Int,
    val first: Any,
    val second: Any?,
) : Guard.Section,
    Consumer<Any?>,
    ActivityResultCallback<Any?>,
    Transformer {
    /**
     * Kind 0 loads pending events for the target; any other kind treats second as a map from key
     * to dropped count.
     */
    override fun execute(): Any? =
        when (kind) {
            0 -> {
                (first as EventUploader).eventStore.loadPending(second as UploadTarget)
            }

            else -> {
                val uploader = first as EventUploader
                for (entry in (second as Map<*, *>).entries) {
                    // For example, an entry "a" to 3 records 3 dropped events under key "a".
                    val count = (entry.value as Int).toLong()
                    uploader.metricsStore.recordDropped(count, DroppedEvent.Reason.INVALID_PAYLOD, entry.key as String)
                }
                null
            }
        }

    override fun onActivityResult(result: Any?) {
        val (dsp, owner, outcome) = Triple(first as PermissionHolder, second as NodeActivityHost, result)
        val granted = outcome as Boolean

        // The in-progress flag is cleared for both outcomes, and then the current tracker is
        // refreshed if one is set.
        dsp.requesting = false
        AnalyticsTracker.current
            .get()
            ?.refresh()

        if (!granted) {
            owner.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")
        }
    }

    override fun accept(target: Any?) {
        val (resources, cache, resId) =
            Triple(
                first as Resources,
                second as ConcurrentHashMap<Any, Any>,
                target as Int,
            )
        // A drawable that fails to load or comes back null leaves no cache entry for that id,
        // since exceptions are swallowed.
        try {
            val drawable: Drawable? = ResourcesCompat.getDrawable(resources, resId, null)
            if (drawable != null) {
                cache.put(resId, drawable)
            }
        } catch (e: Exception) {
        }
    }

    override fun apply2(item: Any?): Any? =
        when (kind) {
            // Kind 4 fetches the endpoint path with params; any other kind sends the stats to the
            // endpoint path.
            4 -> {
                val endPoint = first as ParamEntry
                val params = second as Map<*, *>
                (item as ApiClient).fetchWithParams(endPoint.path, params)
            }
            else -> {
                val stats = first as ActivityStats
                val endPoint = second as ParamEntry
                (item as StatsApi).sendStats(stats, endPoint.path)
            }
        }

}
