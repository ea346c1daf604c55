/*
 * Logs follow and magazine events and builds the follow toast view. Each track method gets the
 * shared tracker through getInstance, which creates it on first use. It then logs one app_event
 * with a fixed category and action and the title as its label. showMagazineUnfollowToast builds
 * the toast with its mark hidden and hands it to a ProgressTask to show.
 */
package app.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.action.ProgressTask
import app.databinding.ToastFollowBinding
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext

/** Follow and unfollow events for the analytics tracker, and the toasts that confirm them. */
object AnalyticsTracker {
    @JvmStatic @JvmOverloads
    fun trackFollow(activity: Activity, title: String?, action: Any? = null) {
        FirebaseAnalyticsTracker.getInstance(activity).trackEvent("follow", "follow", title)
    }

    @JvmStatic @JvmOverloads
    fun trackUnfollow(activity: Activity, title: String?, action: Any? = null) {
        FirebaseAnalyticsTracker.getInstance(activity).trackEvent("follow", "unfollow", title)
    }

    @JvmStatic
    fun trackMagazine(activity: Activity, title: String?) {
        FirebaseAnalyticsTracker.getInstance(activity).trackEvent("magazine", "follow", title)
    }

    @JvmStatic
    fun trackMagazineFollow(activity: Activity?, title: String?) {
        // A null activity skips the event and never creates the tracker.
        activity?.let { FirebaseAnalyticsTracker.getInstance(it).trackEvent("magazine", "unfollow", title) }
    }

    /** The toast view naming the channel; its mark shows only for a channel that is shown. */
    @JvmStatic
    fun buildFollowMessage(activity: Activity?, name: String?, visible: Boolean): View {
        // Without an activity, the inflater comes from the application context. The null parent
        // and the false attach flag leave the view unattached, for the caller to place.
        val binding: ToastFollowBinding = DataBindingUtil.inflate(LayoutInflater.from(activity ?: AppContext.applicationContext), R.layout.layout_toast_follow, null, false)
        binding.followMessage.text = name
        binding.image.visibility = if (visible) View.VISIBLE else View.GONE
        return binding.root
    }

    @JvmStatic
    fun createMagazineToast(activity: Activity, title: String?, followed: Boolean): View = buildFollowMessage(activity, title, followed)

    @JvmStatic
    fun showMagazineUnfollowToast(activity: FragmentActivity, title: String?) {
        ProgressTask(activity, createMagazineToast(activity, title, false), false).execute(null)
    }
}
