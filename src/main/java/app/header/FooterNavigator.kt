/*
 * Drives the footer tab bar. It keeps one fragment per PageType, swaps the visible one through the
 * delegate's child fragment manager, tints the five footer icons, and shows or hides the badges on
 * the home, channel and notification buttons. selectMenu performs a tab change: it commits a
 * transaction whose commit callback moves the selected flag from one fragment to the next. Each
 * badge object computes a count in its query method and applies it in update only while it is
 * still the navigator's current badge of that kind, so a late result from a replaced badge is
 * dropped. The view and the delegate are held weakly and checked for null before use.
 */
package app.header

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.SparseArray
import android.view.View
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentTransaction
import app.anim.TextAnimator
import app.anim.TextAnimatorImpl
import jp.zallelix.app.R
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeChannel
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiInitial
import app.ui.MenuTabRootFragment
import app.view.Callback2
import app.ui.MainController
import app.ui2.PageType
import jp.zallelix.app.view.AppImageView
import jp.zallelix.app.view.AppTextView
import jp.zallelix.app.view.FooterMenuView
import app.view.ViewUtils
import java.lang.ref.WeakReference

class FooterNavigator internal constructor(
    view: FooterMenuView,
    delegate: NavigatorDelegate
) {

    /**
     * Weak, so the navigator does not keep the footer view alive; view work is skipped once the
     * view is cleared.
     */
    val menuRef: WeakReference<FooterMenuView>
    /**
     * Weak reference to the delegate that supplies fragments and performs navigation; once it is
     * cleared, no new entries can be created.
     */
    val delegateRef: WeakReference<NavigatorDelegate>
    /**
     * Entries created so far, at most one per PageType, since getOrCreateEntry and the commit
     * callback both check before adding.
     */
    val entries: ArrayList<Entry> = ArrayList()
    /**
     * Entry whose fragment is flagged selected. It is assigned only in the commit callback of
     * selectMenu, so it lags behind the icon tint until the transaction commits.
     */
    var selected: Entry? = null
    /**
     * Callbacks that runPending runs once and then drops when any entry's fragment reports ready;
     * null means none are waiting.
     */
    var pendingCallbacks: ArrayList<Runnable>? = null
    /**
     * Current request of each badge kind (this field and the next two). A badge's update or clear
     * acts only while the badge is still stored here, and it resets the field to null.
     */
    var notificationBadge: NotificationBadge? = null
    var channelBadge: ChannelBadge? = null
    var homeBadge: HomeBadge? = null

    init {
        this.menuRef = WeakReference(view)
        this.delegateRef = WeakReference(delegate)
    }

    /**
     * Asks the delegate for the menu's fragment and hooks its ready event to runPending. Returns
     * null when the delegate is gone, which callers treat as nothing to show.
     */
    internal fun createEntry(menu: PageType): Entry? {
        val delegate = delegateRef.get() ?: return null
        val fragment = delegate.obtainFragment(menu)
        fragment.readyListeners.add(Runnable { runPending() })
        return Entry(menu, fragment)
    }

    /**
     * Returns the stored entry for the menu, or creates and stores one, so repeated calls reuse
     * one fragment per menu; returns null only if creation fails.
     */
    internal fun getOrCreateEntry(menu: PageType): Entry? {
        var entry = entries.firstOrNull { it.menu == menu }
        if (entry == null) {
            entry = createEntry(menu)
            if (entry == null) return null
            entries.add(entry)
        }
        return entry
    }

    /**
     * Reselecting the current tab is handed to the delegate's performNavigation together with
     * onDone, with no retint. Otherwise the fragment tagged menu.name is shown if it is already in
     * the child fragment manager; if not, the entry's fragment is added under that tag. onDone
     * runs after the commit. Icon tints and badge resets happen at once, before the transaction
     * commits.
     */
    fun selectMenu(menu: PageType, animate: Boolean, onDone: Runnable?) {
        val currentSelected = selected
        if (currentSelected?.menu == menu) {
            delegateRef.get()?.performNavigation(onDone, animate)
            return
        }

        // Fragment switching needs the delegate to be a MainController. If it is not, or it is
        // gone, onDone runs at once and only icons and badges change.
        val rootFragment = delegateRef.get() as? MainController
        run transaction@{
            val fm = rootFragment?.childFragmentManager
            if (fm != null) {
                // The tag is menu.name, the same tag used by ft.add below, so a fragment added
                // earlier is found and shown instead of being added twice.
                val channelsOrNotifications = fm.findFragmentByTag(menu.name)
                    as? MenuTabRootFragment
                lateinit var newEntry: Entry
                if (channelsOrNotifications == null) {
                    // Without an entry there is nothing to show, but the icons are still updated
                    newEntry = getOrCreateEntry(menu) ?: run {
                        onDone?.run()
                        return@transaction
                    }
                }
                val ft = fm.beginTransaction()
                // Hides whichever tab fragment is currently primary before the new one is shown;
                // on the first selection there is none.
                fm.primaryNavigationFragment?.let { ft.hide(it) }
                if (channelsOrNotifications != null) {
                    ft.show(channelsOrNotifications)
                    ft.setPrimaryNavigationFragment(channelsOrNotifications)
                } else {
                    ft.add(
                        R.id.layout_root_content,
                        newEntry.fragment,
                        menu.name
                    )
                    ft.setPrimaryNavigationFragment(newEntry.fragment)
                }
                // With animate false the switch happens with no transition.
                ft.setTransition(
                    if (animate) {
                        FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                    } else {
                        FragmentTransaction.TRANSIT_NONE
                    }
                )
                ft.setReorderingAllowed(true)
                // commit is asynchronous, so selected and onDone change only after this method has
                // returned.
                ft.runOnCommit {
                    // Looked up again from entries because a reused tagged fragment left newEntry
                    // unset; a reused fragment with no entry for the menu gets one here.
                    selected?.fragment?.run { selectedState = false; updateVisibility() }
                    selected = entries.firstOrNull { it.menu == menu }
                        ?: channelsOrNotifications?.let { Entry(menu, it).also { e -> entries.add(e) } }
                    selected?.fragment?.run { selectedState = true; updateVisibility() }
                    onDone?.run()
                }
                    .commit()
            } else {
                onDone?.run()
            }
        }

        // Tints the chosen menu's icon with the selected color and the other four with the normal
        // color; tintIcon skips icons whose color is unchanged.
        menuRef.get()?.run {
            val resources = AntennaApplication.getInstance().resources
            val selectedColor = ViewUtils.getColorCompat(
                resources,
                R.color.root_menu_button_selected
            )
            val normalColor = ViewUtils.getColorCompat(resources, R.color.root_menu_button)
            tintIcon(
                if (menu === PageType.CHANNEL) selectedColor else normalColor,
                channelButtonIcon
            )
            tintIcon(
                if (menu === PageType.SEARCH) selectedColor else normalColor,
                searchButtonIcon
            )
            tintIcon(if (menu === PageType.HOME) selectedColor else normalColor, homeButtonIcon)
            tintIcon(
                if (menu === PageType.NOTIFICATION) selectedColor else normalColor,
                notificationsButtonIcon
            )
            tintIcon(if (menu === PageType.MY_PAGE) selectedColor else normalColor, myPageButtonIcon)
        }

        // Opening a badged tab drops any pending badge request of that kind and hides its badge,
        // so a late result from the dropped request cannot show it again.
        when (menu) {
            PageType.HOME -> {
                homeBadge = null
                menuRef.get()?.run {
                    // Inside run, homeBadge refers to the footer view's badge, not to the
                    // navigator field that was just set to null.
                    ViewUtils.setVisibilityIfChanged(homeBadge, View.GONE)
                }
            }

            PageType.NOTIFICATION -> {
                notificationBadge = null
                menuRef.get()?.run {
                    ViewUtils.setVisibilityIfChanged(notificationsBadge, View.GONE)
                }
            }

            PageType.CHANNEL -> {
                channelBadge = null
                menuRef.get()?.run {
                    ViewUtils.setVisibilityIfChanged(channelBadge, View.GONE)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Detaches the list before running it, so each callback runs once, even if a callback calls
     * runPending again.
     */
    fun runPending() {
        val pending = pendingCallbacks ?: return
        pendingCallbacks = null
        for (runnable in pending) {
            runnable.run()
        }
    }

    /**
     * Supplies tab fragments, hears of menu clicks, and handles reselection of the current tab.
     */
    interface NavigatorDelegate {
        fun obtainFragment(menu: PageType): MenuTabRootFragment
        fun onMenuSelected(menu: PageType)
        fun performNavigation(callback: Runnable?, animate: Boolean)
    }

    class Entry(val menu: PageType, val fragment: MenuTabRootFragment)

    /**
     * In the three subclasses here, update applies a count and clear drops the request; both act
     * only while the badge is its navigator's current one.
     */
    abstract class Badge {
        abstract fun update(count: Int)

        abstract fun clear()
    }

    class NotificationBadge(val owner: FooterNavigator) : Badge() {
        /**
         * Starts the unread-notification count on a background task and returns at once; the
         * result arrives through callback.
         */
        fun queryNotificationCount(callback: Callback2<SessionManager.CountPair>) {
            val context: Context? = owner.menuRef.get()?.context
            val apiPage = SessionManager.instance
            val app = AppContext
            app.runInBackground(
                Runnable {
                    apiPage.countUnreadNotifications(callback)
                }
            )
        }

        /**
         * A positive count shows the badge, but an open notification tab forces the count to 0. A
         * positive count also marks the notification page invalid in the session.
         */
        override fun update(count: Int) {
            var count = count
            val selected: PageType? = owner.selected?.menu
            if (selected === PageType.NOTIFICATION) {
                count = 0
            }
            val menuRef = owner.menuRef
            if (count > 0) {
                val context = menuRef.get()?.context
                SessionManager.instance.invalidatePage("app://my_notifications")
            }
            val finalCount = count
            // Applied once, and only if this badge is still current; a badge that was replaced or
            // cleared leaves the view untouched.
            if (owner.notificationBadge === this) {
                owner.notificationBadge = null
                menuRef.get()?.run {
                    ViewUtils.setVisibilityIfChanged(
                        notificationsBadge,
                        if (finalCount > 0) View.VISIBLE else View.GONE
                    )
                }
            }
        }

        override fun clear() {
            if (owner.notificationBadge === this) {
                owner.notificationBadge = null
            }
        }
    }

    class ChannelBadge(val owner: FooterNavigator) : Badge() {
        /**
         * Sets the badge to 1 if any channel flagged feature_new has an id missing from the page
         * history, else 0. It reports synchronously, using that value for both parts of the
         * CountPair. Example: channels 3 and 7 are new and the history holds 3, so channel 7
         * yields 1.
         */
        fun queryChannelBadge(callback: Callback2<SessionManager.CountPair>) {
            val context = owner.menuRef.get()?.context
            val session = SessionManager.instance
            // Builds the id-to-channel map from the initial API data on first use
            if (session.channelsById == null) {
                val initial: ApiInitial? = session.apiInitial
                if (initial != null) {
                    val channelList = initial.channels
                    if (channelList != null) {
                        session.channelsById = SparseArray<NodeChannel>(channelList.size)
                        for (channel in channelList) {
                            session.channelsById!!.put(channel.id, channel)
                        }
                    }
                }
            }
            val historyList = session.pageHistory
            var badgeRaw = 0
            var i = 0
            // n is 0 when no channel data is loaded, which gives a badge of 0.
            val n = session.channelsById?.size() ?: 0
            while (i < n) {
                val channel = session.channelsById?.valueAt(i)
                if (channel != null && channel.feature_new) {
                    val channelId = channel.id
                    // One unvisited new channel is enough, so the loop stops there.
                    if (!historyList.contains(channelId)) {
                        badgeRaw = 1
                        break
                    }
                }
                i++
            }
            callback.onResult(SessionManager.CountPair(badgeRaw, badgeRaw))
        }

        /**
         * Visible only when the count is positive and the channel tab is not selected. selected
         * may still be the previous tab while a switch is committing.
         */
        override fun update(count: Int) {
            val pendingBadge =
                owner.selected?.menu !== PageType.CHANNEL && count > 0
            if (owner.channelBadge === this) {
                owner.channelBadge = null
                owner.menuRef.get()?.run {
                    ViewUtils.setVisibilityIfChanged(
                        channelBadge,
                        if (pendingBadge) View.VISIBLE else View.GONE
                    )
                }
            }
        }

        override fun clear() {
            if (owner.channelBadge === this) {
                owner.channelBadge = null
            }
        }
    }

    class HomeBadge(val owner: FooterNavigator) : Badge() {
        /**
         * Sets the badge to 1 once newMarkInterval seconds have passed since channelsShownAt,
         * measured in milliseconds; a non-positive interval turns the badge off. Example: an
         * interval of 1.5 gives 1500 ms, so 1200 ms elapsed yields 0 and 1600 ms yields 1. A
         * missing channelsShownAt counts as 0, so the elapsed time is the whole clock value and
         * the badge shows.
         */
        fun queryHomeBadge(callback: Callback2<SessionManager.CountPair>) {
            val context = owner.menuRef.get()?.context
            val session = SessionManager.instance
            var badgeRaw: Int
            val interval = session.newMarkInterval
            badgeRaw = if (interval <= 0.0) {
                0
            } else {
                val lastShownAt = session.channelsShownAt ?: 0L
                val elapsed = System.currentTimeMillis() - lastShownAt
                if (elapsed >= (interval * 1000.0).toLong()) 1 else 0
            }
            callback.onResult(SessionManager.CountPair(badgeRaw, badgeRaw))
        }

        override fun update(count: Int) {
            // Same rule as the channel badge: shown only for a positive count while home is not
            // the selected tab.
            val pressedMenu = owner.selected?.menu !== PageType.HOME && count > 0
            if (owner.homeBadge === this) {
                owner.homeBadge = null
                owner.menuRef.get()?.run {
                    ViewUtils.setVisibilityIfChanged(
                        homeBadge,
                        if (pressedMenu) View.VISIBLE else View.GONE
                    )
                }
            }
        }

        override fun clear() {
            if (owner.homeBadge === this) {
                owner.homeBadge = null
            }
        }
    }

    companion object {

        /**
         * Skips the work when the icon already has this color. On Lollipop and later it compares
         * the current filter with an equal SRC_IN filter; before that it checks a color cached in
         * the view's tag. Otherwise any running animation is cleared and the new filter is applied
         * between begin and end of a TextAnimatorImpl.
         */
        internal fun tintIcon(@ColorInt color: Int, imageView: AppImageView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val colorFilter: ColorFilter? = imageView.colorFilter
                if (colorFilter != null &&
                    PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) == colorFilter
                ) {
                    return
                }
            } else {
                val currentColor = imageView.getTag(R.id.last_color)
                if (currentColor is Int && currentColor == color) {
                    return
                } else {
                    // The tag is written only on this path; on newer versions the filter itself
                    // serves as the record of the color.
                    imageView.setTag(R.id.last_color, color)
                }
            }

            imageView.clearAnimation()
            val animator: TextAnimator = TextAnimatorImpl(imageView)
            animator.begin()
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            animator.end()
        }

        /**
         * Blinks a footer icon. When the animator starts, the label is hidden and the icon gets
         * the selected tint. 50 ms after it ends, ShowLabelRunnable restores the normal tint and
         * shows the label.
         */
        fun playBlink(imageView: AppImageView, textView: AppTextView) {
            val context = imageView.context
            val animator = AnimatorInflater.loadAnimator(context, R.animator.blink_footer_icon)
            val resources = AntennaApplication.getInstance().resources
            val selectedIconColor =
                ViewUtils.getColorCompat(resources, R.color.root_menu_button_selected)
            val normalIconColor = ViewUtils.getColorCompat(resources, R.color.root_menu_button)
            animator.setTarget(imageView)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    ViewUtils.setVisibilityIfChanged(textView, View.INVISIBLE)
                    imageView.setColorFilter(selectedIconColor, PorterDuff.Mode.SRC_IN)
                }

                override fun onAnimationEnd(animation: Animator) {
                    imageView.postDelayed(
                        ShowLabelRunnable(
                            imageView,
                            normalIconColor,
                            textView
                        ), 50L
                    )
                }
            })
            animator.start()
        }
    }
}
