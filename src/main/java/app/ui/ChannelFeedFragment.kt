/*
 * Shows one channel's feed of panels in a RecyclerView under a channel header, sized from metrics
 * supplied by the parent fragment. The parent must implement ChannelHost: it provides metrics,
 * saved scroll positions and an optional tab header, and receives channel selection and feed-ready
 * calls. onCreateView builds the binding, header, list tracker, adapter, load-more hook and
 * background, and onDestroyView drops them. headerMode switches between a normal list and cover
 * display (2). In cover display a touch blocker turns taps into channel selection and a blurred
 * channel image is loaded. An optional CoverFooter built from coverModel sits over the list and
 * can be swiped, tapped or scrolled away until it cancels itself.
 */
package app.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ScrollerCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

import app.action.ActionFactory
import app.task.Cancellable
import app.databinding.ListHeaderBinding
import app.databinding.MediaHeaderBinding
import app.fragment.HostFragmentProvider
import app.fragment.LoaderProvider
import app.fragment.ManagedFragment
import app.fragment.NetworkCallback
import app.fragment.PanelStateProvider
import app.fragment.StatsFragment
import app.fragment.VisibilityAware
import app.fragment.VisibleStateFragment
import app.header.BaseListController
import app.header.HeaderChannelTabs
import app.header.HintLayoutSource
import app.header.HintManager
import app.header.LoadMoreController
import app.header.PopupQueue
import app.header.ReviewActionQueue
import app.header.ScrollCallbacks
import app.header.ScrollAnimator
import app.header.ScrollTracker
import app.net.ApiClient
import app.net.ImageLoader
import ui.badge.OverlayDrawer
import app.scroll.DrawListener
import app.scroll.ScrollPosition
import app.style.DimensConstants
import app.ui2.ChannelActionEvent
import app.ui2.ChannelEvents
import app.ui2.ClickEventAdapter
import app.view.Animations
import app.view.FirebaseAnalyticsTracker
import app.view.BehaviorTracker
import app.view.BitmapRequest
import app.view.UrlCodec
import app.view.ViewUtils

import jp.zallelix.app.R
import jp.zallelix.app.activity.AppRoute
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodeChannel
import jp.zallelix.app.data.NodeImage
import jp.zallelix.app.data.NodePage
import jp.zallelix.app.data.NodePanel
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.model.activity.ActivityStats
import jp.zallelix.app.model.cover.CoverPanelModel
import jp.zallelix.app.model.cover.CoverPanelUI
import jp.zallelix.app.net.data.ApiCommon
import jp.zallelix.app.view.AppFrameLayout
import jp.zallelix.app.view.AppLinearLayoutManager

/**
 * Feed fragment for one channel, identified by the ARG_CHANNEL argument. Its header, list and
 * background views are valid only between onCreateView and onDestroyView.
 */
class ChannelFeedFragment : VisibleStateFragment(),
    LoaderProvider, HostFragmentProvider, BaseListController.HostOwner,
    HintLayoutSource, PanelStateProvider, StatsFragment {
    /**
     * Screen size and dimension style captured once. gapSize is four density units in pixels; for
     * example, density 2.0 gives 8.0.
     */
    open class LayoutMetrics(context: Context, width: Int, height: Int) {
        val style: DimensConstants
        val screenWidth: Int
        val screenHeight: Int
        val gapSize: Float

        init {
            val config = AppContext.metrics(context)
            style = config.dimens
            screenWidth = width
            screenHeight = height
            gapSize = config.density * 4.0f
        }
    }

    /**
     * Contract the parent fragment must fulfil. onCreate casts parentFragment to this type, so a
     * non-null parent that does not implement it throws ClassCastException there.
     */
    interface ChannelHost {
        fun getFeedCoverAdapter(): HeaderChannelTabs?

        fun getListPosition(channelId: Int): ScrollPosition?

        fun getMetrics(): LayoutMetrics

        fun hasPanels(): Boolean

        fun notifyChanged()

        fun onFeedReady()

        fun prepareFeed()

        fun saveListPosition(channelId: Int, position: ScrollPosition)

        fun selectChannel(channelId: Int)

        fun setLoadListener(listener: ChannelEvents.LoadListener)

        fun handleAction(event: ChannelActionEvent)

        fun isChannelVisible(): Boolean

        fun setScrollListener(listener: ScrollCallbacks?)
    }

    /**
     * Swipeable footer built from a cover panel model. It moves horizontally through scrollX, from
     * 0 at rest to -width when fully swiped off. It moves vertically through translationY, driven
     * by list scroll events. state is 0 while interactive, 1 once tapped or fading out, and 3
     * after cancel. Every touch and scroll callback is ignored unless isActive().
     */
    class CoverFooter(@JvmField val fragment: ChannelFeedFragment, @JvmField val model: CoverPanelModel) :
        Cancellable,
        View.OnTouchListener,
        ScrollCallbacks {
        /**
         * When true, cancel sends the panel hide event once and clears the flag.
         */
        @JvmField var shown: Boolean = false
        @JvmField val footerView: FrameLayout
        val container: View
        val scroller: ScrollerCompat
        val scrollController: ScrollAnimator.TopScroll
        @JvmField var state: Int
        val location: IntArray = IntArray(2)
        val hitRect: Rect = Rect()
        val binding: ListHeaderBinding
        val gestureDetector: GestureDetectorCompat
        val settleRunnable: Runnable

        /**
         * Dereferences fragment.binding and context with !!, so it may only be constructed after
         * the fragment has inflated its binding while attached, as onCreateView does.
         */
        init {
            state = 0
            binding = fragment.binding!!
            footerView = binding.footer
            val footerCover: ImageView = binding.footerImage
            footerCover.alpha = 0.2f

            val context: Context = fragment.context!!
            scroller = ScrollerCompat.create(context)
            ViewUtils.setVisibilityIfChanged(footerView, View.VISIBLE)

            // The footer image is shown only when the UI supplies one; otherwise it is removed
            // from layout with GONE.
            val footerUI: CoverPanelUI = model.footerUI
            val footerCoverImage: NodeImage? = footerUI.getImage()
            if (footerCoverImage != null) {
                ViewUtils.setVisibilityIfChanged(footerCover, View.VISIBLE)
                ViewUtils.setMargins(footerCover, 0, 0, AppContext.metrics(context).dimens.feedFooterImageRightMargin.toInt(), 0)
                ImageLoader.loadNodeImage(context, binding.footerImage, footerCoverImage, AppContext.metrics(context).dimens.coverFooterHeight.toDouble(), 2)
            } else {
                ViewUtils.setVisibilityIfChanged(footerCover, View.GONE)
            }

            val footerLabel: View = binding.footerLayout
            footerUI.setupFeedFooterLayout(footerLabel)
            footerUI.setupFeedFooterArrow(binding.footerArrow)
            footerUI.setupBrandIcon(binding.footerBrandIcon)
            footerUI.setupBrandText(binding.footerBrandText)
            footerUI.setupTitleText(binding.footerTitle)

            // The layout's own background stays in place when the colour string does not parse.
            val bgColor: Int? = ViewUtils.parseColorOrNull(footerUI.background_color)
            if (bgColor != null) {
                footerLabel.setBackgroundColor(bgColor)
            }

            container = footerView.parent as View
            footerView.setOnTouchListener(this)
            gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
                // Returning true on down is what lets the detector go on to report scroll, fling
                // and tap-up for the gesture.
                override fun onDown(event: MotionEvent): Boolean {
                    return true
                }

                override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                    // Only clearly horizontal drags move the footer. With dx=6 and dy=5 the ratio
                    // is 1.2, below 1.5, so the drag is ignored. With dx=9 and dy=5 the ratio is
                    // 1.8, so it is handled. A dx that truncates to 0 is also ignored.
                    if (distanceX.toInt() == 0 || (distanceY != 0.0f && Math.abs(distanceX / distanceY) < 1.5f)) {
                        return false
                    }
                    val scrollX: Int = footerView.scrollX
                    // The new offset is clamped to [-width, 0]. With width 400, scrollX -390 and
                    // distanceX -20, the raw value -410 clamps to -400. A finger moving right
                    // gives a negative distanceX and pushes the footer off to the right.
                    val newX: Float = scrollX.toFloat() + distanceX
                    val maxX: Int = 0
                    val minX: Int = -footerView.width
                    var nextScroll: Int
                    if (newX > maxX.toFloat()) {
                        nextScroll = maxX
                    } else {
                        nextScroll = if (newX < minX.toFloat()) {
                            minX
                        } else {
                            newX.toInt()
                        }
                    }
                    if (nextScroll == scrollX) {
                        return false
                    }
                    footerView.scrollX = nextScroll
                    // Stops any running fling or spring-back so the finger's drag takes over.
                    scroller.abortAnimation()
                    return true
                }

                override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    // Flings at 10 px/s or slower, or ones that are mostly vertical by the same
                    // 1.5 ratio, are left to other handlers.
                    if (Math.abs(velocityX) <= 10.0f || (velocityY != 0.0f && Math.abs(velocityX / velocityY) < 1.5f)) {
                        return false
                    }
                    val scrollX: Int = footerView.scrollX
                    val maxX: Int = 0
                    val minX: Int = -footerView.width
                    var shouldFling: Boolean
                    if (velocityX > 0.0f) {
                        shouldFling = scrollX >= minX
                    } else {
                        shouldFling = scrollX <= maxX
                    }
                    if (shouldFling) {
                        // The velocity is negated because scrollX moves opposite to the finger.
                        // The fling is bounded to [-width, 0] horizontally with no vertical
                        // travel.
                        scroller.fling(scrollX, 0, -velocityX.toInt(), 0, minX, maxX, 0, 0)
                        if (!scroller.isFinished()) {
                            // Removing before posting keeps only one settle loop per footer, even
                            // if a fling arrives while a spring-back is still running.
                            footerView.removeCallbacks(settleRunnable)
                            footerView.post(settleRunnable)
                            return true
                        }
                    }
                    return false
                }

                // A tap commits the footer. state 1 makes isActive false, so later touches and
                // scroll callbacks are dropped. scrollX is animated from its current value to
                // -2×width over 800 ms, and the listeners receive the resolved action. Analytics,
                // behaviour tracking and the optional tracking URL request happen only when the
                // model yields a tap action.
                override fun onSingleTapUp(event: MotionEvent): Boolean {
                    if (!isActive()) {
                        return false
                    } else {
                        state = 1
                        val context: Context = footerView.context
                        val action: NodeAction? = model.getFooterTapAction(context, "cover_footer")
                        val footerWidth: Int = footerView.width
                        val startX: Int = footerView.scrollX
                        val anim: ValueAnimator = ValueAnimator.ofInt(startX, -footerWidth * 2)
                        anim.interpolator = Animations.decelerate1
                        anim.duration = 800L
                        anim.addUpdateListener(ScrollAnimationListener(this@CoverFooter, footerWidth, action))
                        anim.addListener(NodeActionAnimatorListener(this@CoverFooter, action))
                        anim.start()

                        if (action != null) {
                            val fragment: ChannelFeedFragment = fragment
                            FirebaseAnalyticsTracker
                                .getInstance(fragment.context!!)
                                .trackEvent("Action", "cover_footer_tap", model.getPageUri())
                            BehaviorTracker.getInstance().trackTapEvent(fragment, action, model.footerUI.data, model.panelId)
                            val tracking: NodeAction? = model.getFooterTapTrackingAction()
                            if (tracking != null) {
                                ApiClient.create(footerView.context).requestUrl(tracking.uri)
                            }
                        }
                        return true
                    }
                }
            })
            // With long press disabled, holding a finger down does not suppress the later tap-up
            // callback.
            gestureDetector.setIsLongpressEnabled(false)
            // Registers for list scroll events so list drags and flings reach scrollController.
            // cancel unregisters by passing null.
            fragment.channelHost?.setScrollListener(this)
            // Frame loop for flings and spring-backs. When the scroller has finished anywhere but
            // 0, it springs back using the 0.8 threshold. Reaching 0 or beyond pins the footer at
            // rest. Reaching -width or beyond dismisses it through cancel. Otherwise it applies
            // the position and reschedules itself for the next animation frame.
            settleRunnable = object : Runnable {
                override fun run() {
                    if (!isActive()) {
                        return
                    }
                    // The position read before advancing the scroller is the one applied
                    val lastX: Int = scroller.currX
                    // computeScrollOffset returns false once the fling or spring has finished.
                    if (!scroller.computeScrollOffset()) {
                        if (lastX != 0) {
                            springBackTo(0.8f)
                        }
                        return
                    }
                    if (lastX >= 0) {
                        footerView.scrollX = 0
                        scroller.abortAnimation()
                    } else if (lastX <= -footerView.width) {
                        cancel()
                    } else {
                        footerView.scrollX = lastX
                        footerView.postOnAnimation(this)
                    }
                }
            }

            // Maps list scroll distance, stored in the footer's R.id.scroll_position tag (0 when
            // absent), to footer translationY.
            scrollController = object : ScrollAnimator.TopScroll(footerView) {
                init {
                    flinging = true
                }

                override fun getViewHeight(): Int {
                    // Multiplying by 1.0f and truncating yields the list height itself, which is
                    // the offset at which the footer is cancelled.
                    return (binding.list.height * 1.0f).toInt()
                }

                override fun getOffset(): Int {
                    val tag: Any? = footerView.getTag(R.id.scroll_position)
                    return if (tag is Number) tag.toInt() else 0
                }

                // displayHeight is 0.75 × the list height and start is 0.25 × displayHeight. With
                // a list 1600 high, that gives 1200 and 300. At offset 300 or less the footer
                // stays put. At 750 it moves down (450/900) = half its height. At 1200 it has
                // moved its full height. At 1600 or more it is cancelled.
                override fun setOffset(pos: Int) {
                    footerView.setTag(R.id.scroll_position, pos)

                    val displayHeight: Float = binding.list.height * 0.75f
                    val startPos: Float = 0.25f * displayHeight
                    val height: Float = pos.toFloat()
                    if (height <= startPos) {
                        footerView.translationY = 0f
                    } else {
                        footerView.translationY = (height - startPos) / (displayHeight - startPos) * footerView.height
                        if (pos >= getViewHeight()) {
                            this@CoverFooter.cancel()
                        }
                    }
                }
            }
        }

        /**
         * Gate used by every callback: only an untouched footer that is still visible reacts.
         */
        fun isActive(): Boolean {
            return state == 0 && footerView.visibility == View.VISIBLE
        }

        /**
         * Idempotent through state 3. The fragment's reference is cleared only if it still points
         * at this footer, so a replaced footer cannot null out its successor. Animations, the
         * pending settle loop and the host scroll listener are all released.
         */
        override fun cancel() {
            if (state == 3) {
                return
            }
            state = 3
            footerView.visibility = View.GONE
            val owner: ChannelFeedFragment = fragment
            if (owner.coverFooter === this) {
                owner.coverFooter = null
            }
            scroller.abortAnimation()
            footerView.removeCallbacks(settleRunnable)
            owner.channelHost?.setScrollListener(null)
            if (shown) {
                shown = false
                model.footerUI.sendPanelHide(owner.getBackKeyName(), model.panelId)
            }
        }

        /**
         * After the detector runs, a finger lift with no fling in progress and the footer off rest
         * snaps it with a 0.5 threshold. A fling already started handles its own settling.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (!isActive()) {
                return false
            }
            val gestured: Boolean = gestureDetector.onTouchEvent(event)
            if (event.actionMasked == MotionEvent.ACTION_UP && scroller.isFinished
                && footerView.scrollX != 0
            ) {
                springBackTo(0.5f)
            }
            return gestured
        }

        /**
         * Picks the end point by how far the footer has been swiped. With width 400 and scale 0.5,
         * scrollX -250 (≤ -200) springs to -400 and ends in cancel through the settle loop.
         * scrollX -150 springs back to 0. The equal min and max force the target, and the loop is
         * posted only when movement is needed.
         */
        fun springBackTo(scale: Float) {
            val width: Int = footerView.width
            val scrollX: Int = footerView.scrollX
            var endX: Int
            if (scrollX <= -width * scale) {
                endX = -width
            } else {
                endX = 0
            }
            scroller.springBack(scrollX, 0, endX, endX, 0, 0)
            if (!scroller.isFinished()) {
                footerView.removeCallbacks(settleRunnable)
                footerView.post(settleRunnable)
            }
        }

        /**
         * List scroll callbacks reach the vertical controller only while the footer is still
         * active.
         */
        override fun onFling(velocity: Int, state: BaseListController.ItemsState) {
            if (!isActive()) {
                return
            }
            scrollController.onFling(velocity, state)
        }

        override fun onTouchEnd(state: BaseListController.ItemsState) {
            if (!isActive()) {
                return
            }
            scrollController.onTouchEnd(state)
        }

        override fun onDragState(state: BaseListController.ItemsState, dragging: Boolean) {
            if (!isActive()) {
                return
            }
            scrollController.dragging = dragging
        }

        /**
         * Builds the action task with the footer panel's data and id attached. When build returns
         * null, nothing runs.
         */
        companion object {
            @JvmStatic
            fun performFooterAction(footer: CoverFooter, action: NodeAction) {
                val request = ActionFactory.create(footer.fragment, action)
                val model: CoverPanelModel = footer.model
                val task = request.withPanel(model.footerUI.data, model.panelId).build()
                task?.execute()
            }
        }
    }

    /**
     * Touch handler on the touch blocker in cover mode. It returns true for every event, so the
     * list below receives none. A single tap selects this fragment's channel through the host,
     * provided the header is still in cover mode and canShowDialog(false) allows it.
     */
    class ChannelTouchListener(val fragment: ChannelFeedFragment) : View.OnTouchListener {
        val detector: GestureDetector = GestureDetector(
            fragment.context!!,
            TapGestureListener(this)
        )

        class TapGestureListener(val touchListener: ChannelTouchListener) :
            GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val owner: ChannelFeedFragment = touchListener.fragment
                if (owner.headerMode == 2 && owner.canShowDialog(false)) {
                    val target: ChannelFeedFragment = touchListener.fragment
                    target.channelHost!!.selectChannel(target.channel!!.id)
                }
                return true
            }
        }

        init {
            detector.setIsLongpressEnabled(false)
            ViewUtils.setTouchSlop(fragment.context!!, detector, 4.0f)
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            detector.onTouchEvent(event)
            return true
        }
    }
    var channel: NodeChannel? = null
    var selectable = false
    /**
     * Any true value makes isVisibleToUser false.
     */
    @JvmField var locked = false
    /**
     * Saved and restored under the "Selected" key. It gates visibility, blur cleanup and position
     * bookkeeping.
     */
    var selected = false
    @JvmField var channelHost: ChannelHost? = null
    var channelTitle: String? = null
    // 0: list header, 2: cover header
    @JvmField var headerMode: Int = 0
    /**
     * Null outside the view lifetime. Most view methods dereference it with !!.
     */
    @JvmField var binding: ListHeaderBinding? = null
    var headerView: View? = null
    @JvmField var channelList: PanelViewTracker? = null
    @JvmField var listController: ScrollTracker? = null
    var adapter: ExclusivePanelFilter? = null
    var actionHandler: ReviewActionQueue? = null
    var backgroundDrawer: ColorBackground? = null
    /**
     * Supplies the request used to fetch the next page: a ChannelRequest with the API error
     * message and the load-more overlay mode. It is bound in onCreateView only when the page has
     * an append action, and cleared in onDestroyView.
     */
    @JvmField val loadMoreHelper: LoadMoreController = object : LoadMoreController() {
        override fun getNavigationTarget(): NetworkCallback<ApiCommon> {
            val request: ChannelRequest =
                ChannelRequest(this@ChannelFeedFragment, this@ChannelFeedFragment)
            request.setErrorCode(R.string.label_dialog_get_data_api_error)
            request.showOverlay(LoadType.LOAD_MORE.toRequestMode())
            return request
        }
    }

    var drawListener: DrawListener<AppFrameLayout>? = null
    @JvmField var blurLoader: BitmapRequest? = null
    /**
     * Consumed by the next onCreateView. It becomes the CoverFooter when its footerUI is non-null
     * and is then set to null.
     */
    var coverModel: CoverPanelModel? = null
    @JvmField var coverFooter: CoverFooter? = null
    @JvmField val cardListeners: ArrayList<VisibilityAware.VisibilityListener> = ArrayList()

    /**
     * Set by toString once a channel name is known, then returned unchanged.
     */
    var cachedName: String? = null
    /**
     * List index waiting to be scrolled to once resumed; -1 means none. onResume acts only on
     * values above 0.
     */
    var pendingPosition = -1

    /**
     * Created lazily by getAnchor. updatePanelVisibility may drop it when the activity is not
     * started.
     */
    @JvmField var panelHelper: HintManager? = null
    var hasActivePanel = false

    /**
     * -1 when no channel is bound, for example after onDestroyView.
     */
    fun channelId(): Int {
        val current: NodeChannel? = channel
        return if (current == null) {
            -1
        } else {
            current.id
        }
    }

    /**
     * Walks up the fragment chain, following getHostFragment for providers and parentFragment
     * otherwise. It answers with the first MenuTabRootFragment's selectedState. The answer is true
     * when no such ancestor exists or the chain ends early.
     */
    val isInSelectedPage: Boolean
        get() {
            var parent: Fragment? = this
            while (parent != null) {
                if (parent is MenuTabRootFragment) {
                    return parent.selectedState
                }
                if (parent is HostFragmentProvider) {
                    parent = (parent as HostFragmentProvider).getHostFragment()
                } else {
                    parent = parent.parentFragment
                }
            }
            return true
        }

    /**
     * Lazily creates the hint manager and keeps it for later calls.
     */
    override fun getAnchor(): HintManager {
        val existing: HintManager? = panelHelper
        if (existing != null) {
            return existing
        }
        val created: HintManager = HintManager(this)
        this.panelHelper = created
        return created
    }

    override fun getFragmentName(): String? =
        toString()

    override fun getOffsetX(): Float? = null

    override fun getOffsetY(): Float? = null

    override fun getStatsEvent(): ActivityStats.StatsEvent = ActivityStats.StatsEvent.channels

    /**
     * Lazily derived from the channel's route URI and cached. onCreateView resets it, and it stays
     * null while no channel is bound.
     */
    override fun getBackKeyName(): String? {
        if (channelTitle == null) {
            val current: NodeChannel? = channel
            if (current != null) {
                channelTitle = AppRoute.channelUri(current.id)
            }
        }
        return channelTitle
    }

    override fun getLoadController(): BaseListController<*>? {
        return channelList
    }

    override val panelList: BaseListController<*>?
        get() {
            return channelList
        }

    /**
     * All conditions must hold. Cover mode (headerMode 2) counts as not visible, even for the
     * selected channel.
     */
    override fun isVisibleToUser(): Boolean {
        return selected && !locked && headerMode != 2 && super.isVisibleToUser() && isInSelectedPage
    }

    override val isPanelActive: Boolean
        get() {
            return hasActivePanel
        }

    /**
     * Only a ManagedFragment parent counts as host; anything else yields null.
     */
    override fun getHostFragment(): ManagedFragment? {
        val parent: Fragment? = parentFragment
        if (parent is ManagedFragment) {
            return parent
        }
        return null
    }

    /**
     * Panels are paused before the superclass hides the fragment. When showing, the list's extra
     * layout space is switched from the 0 set in onCreateView, the blur is requested and panels
     * resume. When hiding, an active footer fades and ChannelCallback runs at the end.
     */
    override fun dispatchVisibility(visible: Boolean) {
        if (!visible) {
            updatePanelVisibility(false)
        }
        super.dispatchVisibility(visible)
        if (visible) {
            val layoutManager: RecyclerView.LayoutManager? = binding!!.list.layoutManager
            if (layoutManager is AppLinearLayoutManager) {
                layoutManager.extraLayoutSpaceRatio = -1.0f
            }
            requestBlur()
            updatePanelVisibility(true)
            return
        }
        val footer: CoverFooter? = coverFooter
        if (footer != null && footer.isActive()) {
            // Setting state 1 stops the footer from reacting while it fades out; ChannelCallback is
            // run when the animation ends.
            footer.state = 1
            val alpha: Int = if (footer.fragment.hasVisibleChildren()) 500 else 100
            ViewCompat.animate(footer.footerView)
                .alpha(alpha.toFloat())
                .setInterpolator(Animations.decelerate1)
                .setDuration(300L)
                .withEndAction(ChannelCallback(footer))
                .start()
        }
    }

    /**
     * Returns silently until host, binding and drawListener all exist, so onCreateView calls it
     * only after creating drawListener. Dimensions are scaled by 2.75; for example, a
     * menuChNameFont of 12 becomes 33 px. Channel 1 resizes its home icon, and other channels
     * restyle their name text. requestLayout is issued only once the fragment view exists; before
     * that, the edited params apply at first layout.
     */
    fun applyLayoutScale() {
        val owner: ChannelHost = channelHost ?: return
        val views: ListHeaderBinding = binding ?: return
        val listener: DrawListener<AppFrameLayout> = drawListener ?: return
        val metrics: LayoutMetrics = owner.getMetrics()
        val draw: Boolean = view != null
        val current: NodeChannel = channel!!
        val style: DimensConstants = metrics.style
        if (current.id == 1) {
            val layout: View = binding!!.homeIcon
            val params: ViewGroup.MarginLayoutParams = layout.layoutParams as ViewGroup.MarginLayoutParams
            params.width = (2.75f * style.menuHomeIconWidth).toInt()
            params.height = (2.75f * style.menuHomeIconHeight).toInt()
            params.setMargins(0, (2.75f * style.menuHomeIconTopMargin).toInt(), 0, 0)
            if (draw) {
                binding!!.homeIcon.requestLayout()
            }
        } else {
            val title: TextView = binding!!.channelName
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.75f * style.menuChNameFont).toInt().toFloat())
            val params2: ViewGroup.MarginLayoutParams = title.layoutParams as ViewGroup.MarginLayoutParams
            params2.setMargins(0, (2.75f * style.menuChNameTopMargin).toInt(), 0, 0)
            if (draw) {
                binding!!.channelName.requestLayout()
            }
        }
    }

    /**
     * Hiding uses INVISIBLE so the header keeps its space, and moves the guide to 0. Showing sets
     * the guide to 2.75 × menuChFeedMargin; for example, 20 becomes 55. The params are reassigned,
     * triggering layout, only when the flag is true; otherwise the edited object waits for the
     * next layout pass. The cover frame's draw listener is attached only while shown.
     */
    fun updateHeaderGuide(show: Boolean, animate: Boolean) {
        val views: ListHeaderBinding = binding ?: return
        val headerView: View = headerView ?: return

        ViewUtils.setVisibilityIfChanged(headerView, if (show) View.VISIBLE else View.INVISIBLE)

        if (!show) {
            val lp: ConstraintLayout.LayoutParams = views.headerGuide.layoutParams as ConstraintLayout.LayoutParams
            if (lp.guideBegin != 0) {
                lp.guideBegin = 0
                if (animate) {
                    views.headerGuide.layoutParams = lp
                }
            }
            views.coverFrame.setDrawListener(null)
        } else {
            val metrics: LayoutMetrics = channelHost!!.getMetrics()
            val marginTop: Int = (2.75f * metrics.style.menuChFeedMargin).toInt()

            val lp: ConstraintLayout.LayoutParams = views.headerGuide.layoutParams as ConstraintLayout.LayoutParams
            if (lp.guideBegin != marginTop) {
                lp.guideBegin = marginTop
                if (animate) {
                    views.headerGuide.layoutParams = lp
                }
            }
            views.coverFrame.setDrawListener(drawListener)
        }
    }

    /**
     * Passes the negation of animate to updateHeaderGuide, so the guide's params are reassigned
     * only for non-animated calls. In cover mode a fresh ChannelTouchListener is installed on each
     * call.
     */
    fun updateTouchBlocker(animate: Boolean) {
        val show: Boolean = headerMode == 2
        val enabled: Boolean = !animate

        updateHeaderGuide(show, enabled)

        val views: ListHeaderBinding = this.binding!!
        val dialogTouch: View = views.touchBlocker
        if (show) {
            dialogTouch.setOnTouchListener(ChannelTouchListener(this))
        } else {
            dialogTouch.setOnTouchListener(null)
        }
    }

    /**
     * Does nothing when the mode is unchanged. Touch blocker and blur changes need
     * canShowDialog(false). Leaving cover mode while unselected cancels and drops the blur loader
     * so it reloads later. updateVisibility always follows a real change.
     */
    fun setCoverMode(cover: Boolean) {
        val mode: Int
        if (cover) {
            mode = 2
        } else {
            mode = 0
        }

        if (mode != headerMode) {
            headerMode = mode
            if (canShowDialog(false)) {
                updateTouchBlocker(false)

                if (cover) {
                    requestBlur()
                } else if (!selected) {
                    val loader: BitmapRequest? = blurLoader
                    if (loader != null) {
                        blurLoader = null
                        loader.cancel()
                    }
                }
            }
            updateVisibility()
        }
    }

    /**
     * The active-panel flag is raised only if the fragment is visible to the user at registration
     * time.
     */
    override fun registerMovieOwner() {
        super.registerMovieOwner()
        if (!isVisibleToUser()) {
            return
        }
        hasActivePanel = true
    }

    override fun unregisterMovieOwner() {
        super.unregisterMovieOwner()
        hasActivePanel = false
    }

    /**
     * An attached child listener is removed from cardListeners and told it is hidden.
     */
    override fun onChildAttached(child: ManagedFragment) {
        super.onChildAttached(child)
        if (child is VisibilityAware.VisibilityListener) {
            cardListeners.remove(child)
            child.onHidden()
        }
    }

    /**
     * A detached child listener is added to cardListeners and told it is shown, but only while
     * this channel is selected.
     */
    override fun onChildDetached(child: ManagedFragment) {
        super.onChildDetached(child)
        if (child is VisibilityAware.VisibilityListener) {
            if (!selected) {
                return
            }
            cardListeners.add(child)
            child.onShown()
        }
    }

    /**
     * The host is assigned before super.onCreate, so code running during the superclass call can
     * already reach it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        channelHost = parentFragment as ChannelHost?
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            selected = savedInstanceState.getBoolean("Selected", selected)
        }
    }

    /**
     * Builds the whole feed in order. The channel comes from the arguments. Header and footer are
     * set up, then the list tracker, callbacks, adapter and load-more. Preloading and the
     * background follow, and layout scale and touch blocker come last. With no known channel or no
     * page, it returns the bare layout and leaves list components unset.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args: Bundle = arguments!!
        channel = SessionManager.instance.getChannel(args.getInt(ARG_CHANNEL, -1))
        selectable = args.getBoolean(ARG_SELECTABLE)
        channelTitle = null

        val inflated: ListHeaderBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_channel, container, false)
        binding = inflated
        val current: NodeChannel = channel ?: return inflated.root
        if (current.page == null) {
            return inflated.root
        }

        // A footer from a previous view is cancelled before a new one may be created for this
        // binding.
        if (coverFooter != null) {
            coverFooter!!.cancel()
            coverFooter = null
        }
        val model: CoverPanelModel? = coverModel
        if (model != null && model.footerUI != null) {
            coverFooter = CoverFooter(this, model)
            coverModel = null
        }

        val page: NodePage = current.page!!
        val views: ListHeaderBinding = this.binding!!
        val style: DimensConstants = channelHost!!.getMetrics().style
        val headerAdapter: HeaderChannelTabs? = channelHost!!.getFeedCoverAdapter()
        // Two header variants. With a host tab adapter, the shared tab header is bound with
        // optional news and magazine icon items. Without one, the local media header is sized and
        // its menu frame opens the channel menu through MenuClickListener.
        if (headerAdapter != null) {
            if (!headerAdapter.hasNewsTab) {
                ViewUtils.setVisibilityIfChanged(views.header.headerTextSubLayout, View.VISIBLE)
                ViewUtils.setMargins(views.header.headerTextSubLayout, 0, style.headerHeight.toInt(), 0, 0)
            }
            // The menu button opens the channel menu (TabTouchListener kind 1); the options' push
            // notifications button (kind 5) carries the news badge, the magazine follow button (kind 4)
            // the magazine badge.
            val items = ArrayList<View>()
            val size = style.chHeaderMenuBtnSize.toInt()
            if (headerAdapter.channelRepository.isPushNotifications) {
                headerAdapter.newsBadge = HeaderChannelTabs.createIconItem(requireContext(), R.drawable.ic_header_news, size, size, headerAdapter.createTabClickListener(5))
                items.add(headerAdapter.newsBadge!!.layout)
            }
            if (headerAdapter.channelRepository.isMagazineFollow) {
                headerAdapter.magazineBadge = HeaderChannelTabs.createIconItem(requireContext(), R.drawable.ic_header_magazine_follow, size, size, headerAdapter.createTabClickListener(4))
                items.add(headerAdapter.magazineBadge!!.layout)
            }
            HeaderChannelTabs.bindChannelTab(views.header, current, headerAdapter.createTabClickListener(1), items, style, headerAdapter.hasNewsTab)
        } else {
            val callback: MenuClickListener = MenuClickListener(this, this)
            val listener: ClickEventAdapter = ClickEventAdapter(callback)
            val tab: MediaHeaderBinding = views.header

            val menuButton: View = tab.headerBadgeIndicatorFrame
            val headerSize: Int = style.headerHeight.toInt()
            ViewUtils.setSize(menuButton, headerSize, headerSize, false)
            val buttonSize: Int = style.chHeaderMenuBtnSize.toInt()
            ViewUtils.setSize(tab.headerLogo, buttonSize, buttonSize, false)
            // Channel 1 shows the avatar icon in place of the name text; other channels show their
            // name at headerTitleFont.
            if (current.id == 1) {
                val iconView: View = tab.headerAvatar
                var textView: View = tab.headerTitleSubText
                ViewUtils.setVisibilityIfChanged(iconView, View.VISIBLE)
                val size: Int = style.chHeaderHomeIconSize.toInt()
                ViewUtils.setSize(iconView, size, size, false)
                ViewUtils.setVisibilityIfChanged(textView, View.GONE)
            } else {
                val iconView: View = tab.headerAvatar
                val textView: TextView = tab.headerTitleSubText
                ViewUtils.setVisibilityIfChanged(iconView, View.GONE)
                ViewUtils.setVisibilityIfChanged(textView, View.VISIBLE)
                textView.text = current.name
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.headerTitleFont)
            }
            val actionSize: Int = style.headerHeight.toInt()
            ViewUtils.setSize(tab.headerTextLayout, actionSize, actionSize, false)
            views.header.headerBadgeIndicatorFrame.setOnClickListener(listener)
        }

        val overlayViews: ListHeaderBinding = binding!!
        setOverlayLayout(overlayViews.hintContainer, overlayViews.hintAnchor)
        hideOverlay()
        val manager: AppLinearLayoutManager = AppLinearLayoutManager(context!!)
        manager.extraLayoutSpaceRatio = 0f
        binding!!.list.setLayoutManager(manager)
        val factory: PanelViewTracker = PanelViewTracker(this, this, binding!!.list)
        factory.initDelegate()
        factory.setLabel(getBackKeyName())
        factory.addCallback(PlaybackStateListener(this))
        channelList = factory
        factory.lifecycleCallbacks.add(ChannelStatsListener(this))
        // Without a tab adapter, the header scrolls away with the list through BottomScroll. With
        // one, the list is padded by the tab height instead.
        if (channelHost!!.getFeedCoverAdapter() == null) {
            factory.resetHeader()
            factory.headerProvider = ScrollAnimator.BottomScroll(binding!!.header.headerBase)
        } else {
            factory.resetHeader()
            factory.paddingTop = channelHost!!.getFeedCoverAdapter()!!.tabHeight
            factory.usePadding = true
        }

        val list: PanelViewTracker = factory

        // A review or tutorial queue is attached only when the page contains one.
        if (ReviewActionQueue.hasReviewOrTutorial(page)) {
            val queue: ReviewActionQueue = ReviewActionQueue(list)
            actionHandler = queue
            queue.setActions(page.actions)
            list.addCallback(queue)
        }
        // The page's server popups (action type "popup") show one at a time over the feed.
        list.addCallback(PopupQueue(list).also { it.updateQueue(page.actions) })
        // A page with no panels still gets an adapter, over an empty list.
        adapter = ExclusivePanelFilter(
            this, this, if (page.panels != null) {
                page.panels!!
            } else {
                Collections.emptyList()
            }, list.bridge
        )

        val load: NodeAction? = NodePanel.getAppendAction(page.panels)
        if (load != null) {
            loadMoreHelper.bind(this, adapter!!, list, load, null, 0)
        }
        binding!!.list.setAdapter(adapter)

        // prepareFeed is called before onFeedReady. The preloader scrolls for 800 ms after a 200
        // ms delay and is registered globally before the list attaches.
        val anim = adapter!!.createPreloader(list)
        val host: ChannelHost? = this.channelHost
        host!!.prepareFeed()
        anim.scrollDuration = Math.max(800, 0)
        host.onFeedReady()
        anim.delayMs = Math.max(200, 0)

        AppContext.PreloadRegistry.getInstance().register(anim)
        list.attach()
        listController = ScrollTracker(list)

        // The channel background colour is painted under the list. applyTransitionAlpha moves its
        // top edge to follow the first item.
        val bg: ColorBackground = ColorBackground(
            manager,
            ContextCompat.getColor(context!!, R.color.channel_feed_background)
        )
        backgroundDrawer = bg
        binding!!.feedBackground.background = OverlayDrawer(bg)
        binding!!.header.headerBase.setOnClickListener(ScrollToTopListener(this))

        if (current.id == 1) {
            binding!!.channelName.visibility = View.GONE
            headerView = binding!!.homeIcon
        } else {
            binding!!.homeIcon.visibility = View.GONE
            binding!!.channelName.text = current.name
            headerView = binding!!.channelName
        }

        // Gap scaled like the other dimensions: density 3 gives gapSize 12, so 33.
        drawListener = DrawListener((host.getMetrics().gapSize * 2.75f).toInt())

        applyLayoutScale()
        updateTouchBlocker(true)
        getAnchor().addActions(page.actions)
        return binding!!.root
    }

    /**
     * Releases view-bound objects and cancels any blur load. The channel is cleared too; the next
     * onCreateView resolves it again from the arguments.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        blurLoader?.cancel()
        blurLoader = null
        loadMoreHelper.clear()
        binding = null
        adapter = null
        channel = null
        channelList = null
        actionHandler = null
        backgroundDrawer = null
    }

    /**
     * Saves the list position under the channel id so onResume can restore it later.
     */
    override fun onPause() {
        super.onPause()
        val position: ScrollPosition? = binding!!.list.listPosition
        if (position != null) {
            channelHost!!.saveListPosition(channel!!.id, position)
        }
    }

    /**
     * On the initial state, the host's saved position is restored unless a positive pending index
     * will override it. An unselected, unattached tracker with no saved offset records its current
     * one. Any pending index is then scrolled to, and cover mode re-requests the blur.
     */
    override fun onResume() {
        super.onResume()
        if (isInitialState()) {
            if (pendingPosition <= 0) {
                val position: ScrollPosition? = channelHost!!.getListPosition(channel!!.id)
                if (position != null) {
                    binding!!.list.listPosition = position
                }
            }
            val tracker: PanelViewTracker? = channelList
            if (tracker != null && !selected && !tracker.attached && tracker.savedPosition == 0L) {
                tracker.savedPosition = tracker.computeOffset()
            }
        }
        if (pendingPosition > 0) {
            scrollToItem(pendingPosition, false)
        }
        if (headerMode > 0) {
            requestBlur()
        }
    }

    /**
     * Scrolls immediately, below the tracker's top padding, when resumed with a channel. Otherwise
     * the index is kept for onResume.
     */
    fun scrollToItem(index: Int, animate: Boolean) {
        if (isResumed && channel != null) {
            adapter!!.scrollToPosition2(index, channelList!!.paddingTop, animate)
            pendingPosition = -1
        } else {
            pendingPosition = index
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("Selected", selected)
    }

    /**
     * Cached once a name is known. Before the view exists, it looks the channel up from the
     * arguments. Without a channel, it returns the plain name uncached, so later calls try again.
     */
    override fun toString(): String {
        val name: String? = cachedName
        if (name != null) {
            return name
        }

        var current: NodeChannel? = channel
        if (current == null && arguments != null) {
            val args: Bundle = arguments!!
            current = SessionManager.instance.getChannel(args.getInt(ARG_CHANNEL, -1))
        }
        if (current != null) {
            val title: String = "ChannelFeedFragment(" + current.name + ")"
            cachedName = title
            return title
        }
        return "ChannelFeedFragment"
    }

    /**
     * Showing resumes the hint manager. Hiding depends on state. A selected channel in the
     * selected page whose host shows no children hides the manager while the activity is started.
     * When the activity is not started, the manager is instead reset and dropped, or left alone
     * when none exists. In every other case the manager is marked for refresh and reset.
     */
    fun updatePanelVisibility(show: Boolean) {
        if (!show) {
            if (isInSelectedPage && selected) {
                val parent: ManagedFragment? = getHostFragment()
                val hasChildren: Boolean
                if (parent != null) {
                    hasChildren = parent.hasVisibleChildren()
                } else {
                    hasChildren = false
                }
                if (!hasChildren) {
                    val activity = getHostActivity()
                    var helper: HintManager?
                    if (activity == null || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        helper = panelHelper
                        if (helper == null) {
                            return
                        }
                        panelHelper = null
                    } else {
                        getAnchor().hide()
                        return
                    }
                    helper.reset()
                    return
                }
            }
            val helper2: HintManager = getAnchor()
            helper2.pendingRefresh = true
            helper2.reset()
            return
        }
        getAnchor().resume()
    }

    fun requestBlur() {
        val loader: BitmapRequest? = blurLoader
        // An existing loader is left as it is
        if (loader != null) {
            return
        }
        if (loader != null) {
            if (loader.request != null) {
                return
            }
            val result: Any? = loader.lastResult
            var bitmap: Bitmap? = null
            if (result == null) {
                loader.load(null)
            } else {
                if (result is Bitmap) {
                    bitmap = result
                } else {
                    loader.lastResult = null
                    loader.load(null)
                }
            }
            if (bitmap != null) {
                return
            }
        } else if (!prepareBlurImage()) {
            return
        }
        // Reached only when no loader existed and prepareBlurImage has just created one. The new
        // loader is started with a callback holding this fragment and that loader.
        val created: BitmapRequest = blurLoader!!
        created.load(BlurReadyCallback(this, created))
    }

    /**
     * Fails with no channel, no blur image, no binding or a blank URL. On success it replaces
     * blurLoader with a new request for the URL.
     */
    fun prepareBlurImage(): Boolean {
        val current: NodeChannel? = channel
        var image: NodeImage?
        if (current == null) {
            return false
        } else {
            image = current.blur
        }
        if (image == null || binding == null) {
            return false
        }

        val url: String? = UrlCodec.trimToNull(image.url)
        if (url == null) {
            return false
        }

        blurLoader = BitmapRequest(context!!, url)
        return true
    }

    /**
     * Fills from offset down to the bottom with the background colour. copy and clone rely on
     * Object.clone, so copies share the same Paint and layout manager.
     */
    class ColorBackground(
        manager: AppLinearLayoutManager,
        color: Int
    ) : OverlayDrawer.BadgeRenderer, Cloneable {
        val layoutManager: LinearLayoutManager = manager
        var offset: Int = 0

        val paint: Paint = Paint().apply {
            this.color = color
        }

        override fun draw2(canvas: Canvas, w: Int, h: Int) {
            canvas.drawRect(0f, offset.toFloat(), w.toFloat(), h.toFloat(), paint)
        }

        override fun copy(): OverlayDrawer.BadgeRenderer {
            try {
                return super.clone() as ColorBackground
            } catch (e: CloneNotSupportedException) {
                throw AssertionError(e)
            }
        }

        public override fun clone(): Any {
            try {
                return super.clone() as ColorBackground
            } catch (e: CloneNotSupportedException) {
                throw AssertionError(e)
            }
        }
    }

    /**
     * Ensures a loader exists and returns its cached Bitmap when there is one. A missing result
     * starts a load and returns null. A non-Bitmap result is discarded and reloaded, also
     * returning null.
     */
    fun currentBlurBitmap(): Bitmap? {
        val loader: BitmapRequest? = blurLoader
        if (loader == null) {
            if (!prepareBlurImage()) {
                return null
            }
        }

        val result: Any? = blurLoader!!.lastResult
        if (result == null) {
            blurLoader!!.load(null)
        } else {
            var bitmap: Bitmap? = null
            if (result is Bitmap) {
                bitmap = result
            } else {
                blurLoader!!.lastResult = null
                blurLoader!!.load(null)
            }
            return bitmap
        }
        return null
    }

    class PanelBounds(
        val bounds: RectF,
        val isOpaque: Boolean
    )

    /**
     * In list mode (0) the list and feed background fade with the given alphas while the cover
     * layers stay fixed. The background top follows the first item: if item 0 is visible with top
     * 120, drawing starts at y=120; otherwise it starts at 0. It is redrawn only when that
     * changes. Other modes keep the list opaque and fade the cover layers instead.
     */
    fun applyTransitionAlpha(scrollAlpha: Float, contentAlpha: Float) {
        val views: ListHeaderBinding? = binding
        if (views == null) {
            return
        }

        if (headerMode == 0) {
            views.list.setAlpha(scrollAlpha)
            views.coverFrame.alpha = 1f
            views.coverBackground.alpha = 0f
            views.feedBackground.alpha = contentAlpha

            val bg: ColorBackground? = backgroundDrawer
            if (bg != null && contentAlpha > 0f) {
                val manager: LinearLayoutManager = bg.layoutManager
                val firstPos: Int = manager.findFirstVisibleItemPosition()
                val offset: Int
                if (firstPos == 0) {
                    val first: View? = manager.findViewByPosition(firstPos)
                    offset = if (first != null && first.top > 0) {
                        first.top
                    } else {
                        0
                    }
                } else {
                    offset = 0
                }
                if (bg.offset != offset) {
                    bg.offset = offset
                    views.feedBackground.invalidate()
                }
            }
        } else {
            views.list.alpha = 1f
            views.coverFrame.alpha = scrollAlpha
            views.coverBackground.alpha = contentAlpha
            views.feedBackground.alpha = 0f
        }
        views.list.onTransformationChanged()
    }

    companion object {
        /**
         * Argument keys are prefixed with the class name so they do not collide with other extras
         * in the same bundle.
         */
        @JvmField val ARG_CHANNEL: String = ChannelFeedFragment::class.java.name + "_Channel"
        @JvmField val ARG_SELECTABLE: String = ChannelFeedFragment::class.java.name + "_Selectable"
        /**
         * Touch listener that consumes every event and does nothing with it.
         */
        @JvmField val NO_TOUCH_LISTENER: View.OnTouchListener = object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return true
            }
        }
    }
}
