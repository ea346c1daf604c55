/*
 * Records item impressions for a list: addViews registers the items inside each row view, and each
 * finish pass measures which of them overlap the part of the list not covered by the header. An
 * item that gains visible height starts an impression, which sends a view event and may fire a
 * featured-channel request and the item's tracking URL. An item that loses its height, or whose
 * row is not measured in a pass, ends its impression with a hide event. The first finish pass, and
 * the first after each onReset, sends a page view for screenName, and onReset ends every
 * impression and sends the page hide. A generation number stamped on each item measured in a pass
 * shows which tracked items that pass did not reach.
 */
package app.header

import android.net.Uri
import android.view.View
import app.channel.ui.ComponentGroup
import app.net.ApiClient
import app.net.FeaturedChannelCallback
import app.net.ApiRequestCall
import app.rx.RequestTransformer
import app.view.FirebaseAnalyticsTracker
import app.view.BehaviorTracker
import com.bumptech.glide.i_2
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.application.AppEnv
import jp.zallelix.app.data.ActionLookup
import jp.zallelix.app.data.NodeData
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.net.data.ApiSimple
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

open class ImpressionTracker(host: PagerHost) : AutoHideController(host, 2, 200) {

    /**
     * Holds one component item together with the impression state that finish updates; name, data
     * and listId are what the view and hide events carry.
     */
    class TrackedView(source: ComponentGroup, item: ComponentGroup.ComponentItem) {
        val name: String? = source.name
        val listId: Int = source.count
        val data: NodeData = item.data
        val view: View = item.view
        val actionSource: ActionLookup? = item.component

        var impressed: Boolean = false
        var visibleTop: Int = 0
        var visibleBottom: Int = 0
        var height: Int = 0
        /**
         * Set to the pass's generation whenever finish measures this item; a mismatch after the
         * pass means the item was not reached.
         */
        var checkGeneration = 0

        /**
         * Sends the hide event only for an impressed item and clears the flag first, so any later
         * call does nothing.
         */
        fun endImpression() {
            if (!this.impressed)
                return

            this.impressed = false

            BehaviorTracker.getInstance().trackHide(this.name, this.data, this.listId, null)
        }
    }

    class VisibilityChange(val tracked: TrackedView, val isVisible: Boolean)

    /**
     * Items keyed by the row view that holds them; finish looks rows up by the views the visible
     * range reports.
     */
    @JvmField val viewsByHolder = HashMap<View, MutableList<TrackedView>>()
    /**
     * Items that have an impression or are about to get one in the current pass; the sweep in
     * finish and onReset end and remove them.
     */
    @JvmField val trackedViews = HashSet<TrackedView>()
    /**
     * When null, the page view and page hide events are skipped, while item impressions are still
     * tracked.
     */
    var screenName: String? = null
    /**
     * True from the pass that sent the page view until the next onReset.
     */
    private var started2 = false
    private var generation = 1

    /**
     * Appends one TrackedView per item to the holder's list, creating that list sized to the item
     * count; repeated calls for the same holder add further entries rather than replacing them,
     * and an empty source adds nothing.
     */
    fun addViews(viewHolder: View, source: ComponentGroup) {

        val itemCount = source.items.size
        if (0 == itemCount)
            return

        var views: MutableList<TrackedView>? = viewsByHolder[viewHolder]

        if (null == views) {
            views = ArrayList(itemCount)
            viewsByHolder[viewHolder] = views
        }

        for (i in 0 until itemCount)
            views.add(TrackedView(source, source.items[i]))
    }

    /**
     * If a page view was sent, dispatchStart runs before the parent reset; every tracked item then
     * gets its hide event, and clearing started2 makes the next finish send a new page view.
     */
    override fun onReset() {

        if (started2) {
            (host as BaseListController<*>).dispatchStart()
        }

        super.onReset()

        val tracked = trackedViews

        if (!tracked.isEmpty()) {

            for (item in tracked)
                item.endImpression()

            tracked.clear()
        }

        if (started2) {
            started2 = false

            // stopped
            if (null != screenName) {
                BehaviorTracker.getInstance().trackPageHide(screenName,
                                                            host.model.isStackedMode())
            }
        }
    }

    override fun finish() {

        val pagerHost = host

        // Without list state, or while inactive, nothing is measured and started2 is left
        // unchanged.
        val state = pagerHost.state ?: return

        if (!isActive())
            return

        val dispatched: Boolean
        val changes: MutableList<VisibilityChange>?

        if (!started2) {
            // dispatched marks the first pass since creation or reset, and makes this pass end
            // with dispatchStop.
            started2 = true
            dispatched = true

            // started
            if (null != screenName) {
                BehaviorTracker.getInstance().trackPageView(screenName,
                                                            pagerHost.model, pagerHost.model.isStackedMode())
            }

        } else {
            dispatched = false
        }

        // Passing Int.MAX_VALUE wraps to a negative value, which is clamped to 0; the next pass
        // then uses 1, so each pass still differs from the one before.
        if (++generation <= 0)
            generation = 0

        val generation = generation
        val views = viewsByHolder
        val tracked = trackedViews

        if (!views.isEmpty()) {

            val view = pagerHost.listView
            val range = state as VisibleItemRange
            val scroll_y = range.getLocationY(view)
            val visible_y = scroll_y + view.height
            val paddingTop: Int
            val paddingBottom = 0
            val controller = (pagerHost as BaseListController<*>).headerProvider

            if (null != controller) {
                val animTransY = controller.offset
                var barHeight = controller.viewHeight

                // The header is partly scrolled away: only its visible part covers the list.
                if (animTransY < 0)
                    barHeight = Math.max(barHeight + animTransY, 0)

                paddingTop = barHeight
            } else {
                paddingTop = 0
            }

            // Example: scroll_y 0, list height 1000 and a 120 px header at offset -50 give
            // paddingTop 70, so the visible band runs from 70 to 1000.
            val visibleTop = scroll_y + paddingTop
            val visibleBottom = visible_y - paddingBottom

            // A band with no height measures nothing and leaves changes null, so the sweep below
            // ends every tracked impression.
            if (visibleBottom > visibleTop) {
                changes = ArrayList()

                for (i in 0 until range.visibleCount) {

                    // Only rows the range reports as visible are measured; items in any other row
                    // keep an older generation.
                    val items: List<TrackedView> = views.get(range.getViewAt(i)) ?: continue

                    items.forEach{

                        it.height = it.view.height
                        it.visibleTop = Int.MIN_VALUE
                        it.visibleBottom = Int.MAX_VALUE

                        val y = range.getLocationY(it.view)
                        val bottom = y + it.height
                        // The item's overlap with the band: an item at y 40 with height 100 in the
                        // band 70 to 1000 keeps 70 to 140, height 70, and counts as visible.
                        val visTop = Math.max(y, visibleTop)
                        val visBottom = Math.min(bottom, visibleBottom)
                        val height = visBottom - visTop

                        it.visibleTop = Math.max(visTop, it.visibleTop)
                        it.visibleBottom = Math.min(visBottom, it.visibleBottom)

                        it.checkGeneration = generation

                        if (height > 0) {

                            if (!it.impressed) {
                                changes.add(VisibilityChange(it, true))
                                // The item joins the tracked set at once, while its impressed flag
                                // is only set when the change is applied below.
                                tracked.add(it)
                            }

                        } else if (it.impressed) {
                            changes.add(VisibilityChange(it, false))
                            tracked.remove(it)
                        }
                    }
                }
            } else {
                changes = null
            }

        } else {
            changes = null
        }

        if (!tracked.isEmpty()) {

            val iterator = tracked.iterator()

            while (iterator.hasNext()) {
                val it = iterator.next()

                // Items not measured in this pass, because their row left the visible range or
                // nothing was measured, end their impression here.
                if (it.checkGeneration != generation) {
                    it.endImpression()
                    iterator.remove()
                }
            }
        }

        if (!i_2.l(changes)) {

            // Changes are applied after the sweep; the impressed check skips an item that already
            // has an impression.
            for (change in changes!!) {
                val visible = change.isVisible
                val tracked = change.tracked

                if (visible) {

                    if (tracked.impressed)
                        continue

                    tracked.impressed = true

                    val data = tracked.data
                    val name = tracked.name
                    val listId = tracked.listId
                    val view = tracked.view
                    val tracker = BehaviorTracker.getInstance()

                    tracker.trackView(name, data, listId, null)

                    // The labeled do-while lets each missing precondition skip the
                    // featured-channel request: a positive channel_id, channel_feature_new set,
                    // and a channel_featured action whose uri yields a template.
                    silently@ do {
                        if (data.channel_id <= 0 || !data.channel_feature_new)
                            break@silently

                        val context = view.context
                        val helper = ApiClient.create(context)
                        val channelId = data.channel_id
                        val action = SessionManager.instance.getAction("channel_featured")
                        val template = AppContext.createParamEntry(action?.uri) ?: break@silently

                        // The channel id fills the template's %{channel_id} placeholder, and the
                        // response goes to a FeaturedChannelCallback holding the same id.
                        template.addIntParam(channelId, "%{channel_id}")
                        helper.setHandler(FeaturedChannelCallback(helper, channelId))
                        helper.callback = ApiClient.ApiRequestCallback(ApiSimple::class.java, helper, template,
                                                               FirebaseAnalyticsTracker.RequestKind.COMMON_GET)
                        val token = AppContext.getPreferences(helper.context).userToken
                        val uri = Uri.parse(AppEnv.apiBaseUrl)
                        helper.baseUrl = uri.toString()
                        helper.request(ApiClient.createRequest(ApiRequestCall(helper, token, 0),
                                                     RequestTransformer(8, template)))

                    } while (false)

                    // Requests the URI of the component's view tracking action, when the item has
                    // a component and that action exists.
                    do {
                        val lookup = tracked.actionSource ?: break

                        val tracking = lookup.getAction("", "view", "tracking") ?: break
                        val helper = ApiClient.create(view.context)

                        helper.requestUrl(tracking.uri)

                    } while (false)

                } else {
                    // Items that lost their visible height were already removed from the set; this
                    // sends their hide event.
                    tracked.endImpression()
                }
            }
        }

        // Only the first pass after creation or reset reaches this; onReset pairs it with
        // dispatchStart.
        if (dispatched)
            (pagerHost as BaseListController<*>).dispatchStop()
    }
}
