/*
 * Drives a channel header with tabs. It keeps the channel list and finds neighbouring channels,
 * which wrap around only when SessionManager.isLaunched is true. It turns page-scroll callbacks
 * into tab colour blends, header title and subtitle changes, and an indicator position. News and
 * magazine badge tabs are created on demand, and each posts a task through AppContext with an
 * ImageBindCallback. The init block registers a ScreenAdapter visibility listener on the fragment
 * and sets the tab flags from channelRepository.type. Companion helpers build icon items, size the
 * header views and run the short scale animation used for title changes.
 */
package app.header

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import app.anim.TextAnimator
import app.anim.TextAnimatorImpl
import app.databinding.ImageTextBinding
import app.databinding.MediaHeaderBinding
import app.fragment.ManagedFragment
import ui.badge.OverlayDrawer
import app.style.DimensConstants
import app.tasks.Callback2
import app.ui.ChannelFragment
import app.ui2.ClickEventAdapter
import app.ui2.ViewActions
import app.ui2.UIEventDispatcher
import app.view.BehaviorTracker
import app.view.DateFormats
import app.view.TextStyler
import app.view.UrlCodec
import app.view.ViewUtils
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.ChannelOptions
import jp.zallelix.app.data.NodeChannel
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.data.TaskRunnable
import kotlin.math.abs

/**
 * The constructor's tabHost is kept as a ChannelTabHost and cast back to
 * ChannelFragment.HeaderTabHost wherever its fragment is needed. context, fragment and appSettings
 * are assigned in init, and later members dereference context with !!.
 */
class HeaderChannelTabs(
  fragment: ManagedFragment,
  tabHost: ChannelFragment.HeaderTabHost,
  channels: ArrayList<NodeChannel>,
  val tabBinding: MediaHeaderBinding,
  val channelRepository: ChannelOptions) {
  /**
   * Base for a badge-carrying tab: it gives a header icon, the view slot the badge is drawn on, an
   * overlay built for a count, and a release that detaches the tab from its owner field.
   */
  abstract class TabBadgeSource {
    abstract fun release()
    abstract val icon: Drawable?
    abstract val badgeView: TabItemViews?
    abstract fun createOverlay(counter: Int): OverlayDrawer.OverlayBadge?
  }

  inner class MagazineBadgeTab : TabBadgeSource() {
    override val icon: Drawable?
      get() = ContextCompat.getDrawable(context!!, R.drawable.ic_header_magazine_follow)

    /**
     * Uses scale 1 and ignores counter. It returns null when the overlay resource yields no
     * drawable.
     */
    override fun createOverlay(counter: Int): OverlayDrawer.OverlayBadge? {
      val badge = OverlayDrawer.OverlayBadge(context, 1F, R.drawable.ic_magazine_follow_overlay)
      if (badge.drawable == null) return null
      return badge
    }

    /**
     * Read from the outer class on every access, so a magazineBadge assigned later is picked up.
     */
    override val badgeView: TabItemViews?
      get() = this@HeaderChannelTabs.magazineBadge

    /**
     * Clears magazineTab only while it still points to this instance, so releasing an older tab
     * cannot drop a newer one made by initMagazineBadge.
     */
    override fun release() {
      if (this@HeaderChannelTabs.magazineTab == this) this@HeaderChannelTabs.magazineTab = null
    }
    
    /**
     * Hands a Callback2 built from 9, the SessionManager instance and callback to AppContext.post
     * instead of doing the work here.
     */
    fun subscribe(callback: ImageBindCallback) {
      val manager = SessionManager.instance
      val task = Callback2(9, manager, callback)
      AppContext.post(task)
    }
  }

  inner class NewsBadgeTab : TabBadgeSource() {
    override val badgeView: TabItemViews?
      get() = this@HeaderChannelTabs.newsBadge

    override val icon: Drawable?
      get() = ContextCompat.getDrawable(context!!, R.drawable.ic_header_news)

    
    /**
     * Caps the shown text at "99": a counter of 150 shows "99", and 7 shows "7". The text is
     * reassigned only when the null-safe comparison finds it changed.
     */
    override fun createOverlay(counter: Int): OverlayDrawer.OverlayBadge? {
      val badge = OverlayDrawer.OverlayBadge(context, 0.75F, R.drawable.ic_notification_overlay)
      if (badge.drawable == null) return null
      val text = if (counter > 99) "99" else counter.toString()
      if (!DateFormats.equalsNullSafe(badge.text, text)) badge.text = text
      return badge
    }

    /**
     * Same identity guard as the magazine tab, applied to newsTab.
     */
    override fun release() {
      if (this@HeaderChannelTabs.newsTab == this) this@HeaderChannelTabs.newsTab = null
    }

    /**
     * Same posting path as the magazine tab, but with a TaskRunnable built from 0.
     */
    fun subscribe(callback: ImageBindCallback) {
      val manager = SessionManager.instance
      val task = TaskRunnable(0, manager, callback)
      AppContext.post(task)
    }
  }

  /**
   * Has no members; the host's real type is recovered by casting.
   */
  interface ChannelTabHost

  var channels: List<NodeChannel> = channels
  val tabHost: ChannelTabHost = tabHost
  /**
   * Dimensions read in init from AppContext.metrics for the fragment's context; bindTabItem takes
   * its sizes from here.
   */
  @JvmField val appSettings: DimensConstants
  @JvmField var homeIcon: ImageView? = null
  /**
   * Set by onPageScrolled and distinct from currentChannel(), which asks the fragment. bindTabItem
   * and onPageScrolled use it with !!, so it must be set before either runs.
   */
  @JvmField var currentChannel: NodeChannel? = null
  /**
   * While this is null, initNewsBadge does nothing; magazineBadge gates initMagazineBadge the same
   * way.
   */
  var newsBadge: TabItemViews? = null
  var magazineBadge: TabItemViews? = null
  var newsTab: NewsBadgeTab? = null
  var magazineTab: MagazineBadgeTab? = null

  /**
   * The three flags are set only in init, from channelRepository.type.
   */
  @JvmField var hasHomeTab: Boolean = false
  var hasMagazineTab: Boolean = false
  var hasNewsTab: Boolean = false
  /** Height of the tab row, which bindChannelTab sizes to the header height. */
  val tabHeight: Int
    get() = AppContext.metrics(context!!).dimens.headerHeight.toInt()
  /**
   * scrollToTop animates this from its current offset to 0 and dereferences it with !!.
   */
  var pageSwitcher: ScrollAnimator.BottomScroll? = ScrollAnimator.BottomScroll(tabBinding.headerBase)
  var lastPosition: Int = 0
  
  /**
   * An id that is not found gives index -1, which wraps to the first channel. Before launch, the
   * last channel has no next. After launch, with 4 channels index 3 becomes 0. channels must be
   * non-empty, since the modulo divides by its size.
   */
  fun nextChannel(channelId: Int): NodeChannel? {
    var idx = indexOfChannel(channelId)
    if (!SessionManager.isLaunched && idx == channels.size - 1) return null
    idx = (idx + 1) % channels.size
    return channels[idx]
  }
  
  /**
   * Taken from fragment.context in init and may be null; members that use it assume it is not.
   */
  val context: Context?
  val fragment: ManagedFragment 
  
  /**
   * Adding channels.size keeps the modulo non-negative: with 4 channels, index 0 becomes (4+0-1)%4
   * = 3 after launch, and an unknown id (-1) becomes 2.
   */
  fun previousChannel(channelId: Int): NodeChannel? {
    var idx = indexOfChannel(channelId)
    if (!SessionManager.isLaunched && idx == 0) return null
    idx = (channels.size + idx - 1) % channels.size
    return channels[idx]
  }

  fun selectChannel(source: String, channel: NodeChannel?) {
    if (channel == null) return
    val host = tabHost as ChannelFragment.HeaderTabHost
    if (host.isActive()) {
      if (!UIEventDispatcher.INSTANCE.checkTimeout()) {
        val uri = "app://channels/" + channel.id
        BehaviorTracker.getInstance().trackNormalMove(host.fragment.currentFragment(), source, uri)
        host.fragment.selectChannel(channel.id, -1, true)
        if (!UIEventDispatcher.INSTANCE.checkTimeout()) ViewActions.FixedDelayAction(250).tryRun()
      }
    }
  }

  /** The home icon's tap: moves to the home channel, id 1. */
  fun showHomeTab() {
    // With no channel of id 1, indexOfChannel returns -1, getOrNull yields null and selectChannel
    // returns at once.
    selectChannel("header_home", channels.getOrNull(indexOfChannel(1)))
  }

  /**
   * Linear scan. A negative id returns -1 without scanning, and with duplicate ids the first match
   * wins.
   */
  fun indexOfChannel(channelId: Int): Int {
    if (channelId < 0) return -1
    val count = channels.size
    for (i in 0 until count) {
      if (channels[i].id == channelId) return i
    }
    return -1
  }

  /**
   * A fragment channel id of 0 is looked up as id 1. Returns null when the id is not in channels.
   */
  fun currentChannel(): NodeChannel? {
    val channelId = (tabHost as ChannelFragment.HeaderTabHost).fragment.currentChannelId()
    val index = indexOfChannel(if (channelId == 0) 1 else channelId)
    if (index < 0) return null
    return this@HeaderChannelTabs.channels[index]
  }

  /**
   * position is negated on entry, so blend carries the caller's original offset and position its
   * negation for the rest of the method.
   */
  fun onPageScrolled(position: Float, pageIndex: Int, fromPosition: Int) {
    var position = position
    position = -position
    if (hasNewsTab) {
      // tab colours follow the scroll offset
      val blend = -position
      val ctx = this@HeaderChannelTabs.context
      val checked = AppContext.theme(ctx!!)
      val normal = AppContext.theme(ctx)
      val selected = ViewUtils.getColorCompat(ctx!!.resources, R.color.ch_tab_active)
      var drawing = -1
      if (abs(blend) < 1) {
        // Picks the neighbouring tab being scrolled toward, only when abs(blend) < 1. A positive
        // blend takes fromPosition-1, but only when that is above 0. A negative blend takes
        // fromPosition+1 if it exists. Otherwise the result is -1.
        drawing = if (-blend < 0) if (fromPosition - 1 > 0) fromPosition - 1 else -1 else if (-blend > 0) if (fromPosition + 1 <= this@HeaderChannelTabs.channels.size - 1) fromPosition + 1 else -1 else -1
      }
      for (i in this@HeaderChannelTabs.channels.indices) {
        val isHome = channels[i].id == 1
        val child = tabBinding.mediaTabLayout.tabStrip.getChildAt(i) ?: continue
        val binding = DataBindingUtil.bind<ImageTextBinding>(child) ?: continue
        // The home tab blends toward ch_tab_active and the others toward the theme's
        // inactiveColor. Both theme values come from the same AppContext.theme(ctx) call.
        val fgColor = if (isHome) selected else checked.inactiveColor
        var color = normal.defaultColor
        if (abs(blend) <= 1) {
          // The two tabs split the blend: with blend 0.3 and fromPosition 2, tab 2 blends with
          // weight 0.7 and the neighbour with 0.3. Any other tab keeps defaultColor.
          if (i == fromPosition) {
            val value = 1 - abs(blend)
            color = ViewUtils.blendColors(value, color, fgColor)
          }
          if (i == drawing) {
            val value = abs(blend)
            color = ViewUtils.blendColors(value, color, fgColor)
          }
        }
        // The home tab's tint is mirrored onto the header include image.
        if (isHome) {
          binding.image.setColorFilter(color, PorterDuff.Mode.SRC_IN)
          tabBinding.headerInclude.image.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        binding.text.setTextColor(color)
      }
    }
    // Rounds the scrolled page by adding 0.5 and truncating: fromPosition 2 with an original
    // offset of 0.6 gives 2 - 0.6 + 0.5 = 1.9, which becomes 1.
    val intPos = (position + fromPosition + 0.5f).toInt()
    val count = channels.size
    // Before launch, updates are skipped when scrolling past either end: page 0 with position <=
    // -0.5, or the last page with position >= 0.5.
    if (SessionManager.isLaunched || (fromPosition != 0 || !(position <= -0.5f)) && (fromPosition != count - 1 || !(position >= 0.5f))) {
      // count*|intPos| keeps the sum non-negative: with 4 channels, intPos -1 gives 3 and intPos 5
      // gives 1.
      val index = (count * abs(intPos) + intPos) % count
      var channel: NodeChannel? = null
      if (index >= 0 && index < channels.size) {
        channel = channels[index]
      }
      val previousId = currentChannel!!.id
      // The header text is reworked only when the page under the scroll changed channel.
      if (previousId != channel!!.id) {
        tabBinding.headerAvatar.clearAnimation()
        val headerText = tabBinding.headerTitleSubText
        headerText.clearAnimation()
        currentChannel = channel
        // With a news tab, the title and subtitle wait until a full page has been scrolled. The
        // title shows the previous channel's name, the subtitle the next, and either is empty when
        // that neighbour is null.
        if (!hasNewsTab || (abs(position) >= 1)) {
          val previous = previousChannel(currentChannel!!.id)
          val next = nextChannel(currentChannel!!.id)
          val before = if (previous != null) previous.name else ""
          val title = if (next != null) next.name else ""
          val animator: TextAnimator = TextAnimatorImpl(tabBinding.headerTitle)
          animator.begin()
          tabBinding.headerTitle.text = before
          animator.end()
          val animator2: TextAnimator = TextAnimatorImpl(tabBinding.headerSubtitle)
          animator2.begin()
          tabBinding.headerSubtitle.text = title
          animator2.end()
          // Before launch, the icon and badge fade over 200 ms to 0 when their text is empty and
          // back to 1 otherwise.
          if (!SessionManager.isLaunched) {
            val prevAlpha = if (UrlCodec.isNullOrEmpty(before)) 0f else 1f
            val icon = tabBinding.headerIcon
            if (icon.alpha != prevAlpha) ViewCompat.animate(icon).setDuration(200).alpha(prevAlpha).start()
            val nextAlpha = if (UrlCodec.isNullOrEmpty(title)) 0f else 1f
            val badge = tabBinding.headerBadge
            if (badge.alpha != nextAlpha) ViewCompat.animate(badge).setDuration(200).alpha(nextAlpha).start()
          }
          val c = currentChannel!!
          // Entering home scales out the text and fades in the title. Leaving home sets the text
          // first, then scales out the avatar. Any other change scales the text and then sets the
          // title.
          if (c.id == 1) {
            animateScale(headerText, 1f, 0f, FadeInTitleRunnable(this))
          } else {
            val setTitle = SetTitleRunnable(this)
            if (previousId == 1) {
              headerText.text = c.name
              animateScale(tabBinding.headerAvatar, 1f, 0f, setTitle)
            } else {
              animateScale(headerText, 1f, 0f, setTitle)
            }
          }
        }
      }
    }
    if (hasMagazineTab) {
      val indicator = tabBinding.headerBadgeIndicator
      val total = indicator.channelIndexById.size()
      var index = indicator.channelIndexById[pageIndex]
      // A remainder past half a page moves the index: with index 1, position -0.7 and 5 entries,
      // round gives -1, so the index becomes 0 and the remainder 0.3.
      if (Math.abs(position) > 0.5f) {
        val next = Math.round(position)
        index = (index + next + total) % total
        position -= next.toFloat()
      }
      val target = (index + position)
      // Converts the fractional slot into pixels and targets the slot centre. The indicator is
      // invalidated only when that x changes.
      val left = indicator.sidePadding + (indicator.itemWidth * target).toInt()
      val fillTo = left + indicator.itemWidth / 2
      if (indicator.selectedX != fillTo) {
        indicator.selectedX = fillTo
        indicator.invalidate()
      }
    }
  }

  /**
   * Creates and subscribes at most one magazine tab, and only once a badge view exists. release()
   * re-enables this by clearing magazineTab.
   */
  fun initMagazineBadge() {
    if (magazineBadge == null) return
    if (magazineTab != null) return
    val tab = MagazineBadgeTab()
    magazineTab = tab
    tab.subscribe(ImageBindCallback(tab))
  }

  fun initNewsBadge() {
    if (newsBadge == null) return
    if (newsTab != null) return
    val tab = NewsBadgeTab()
    newsTab = tab
    tab.subscribe(ImageBindCallback(tab))
  }

  /**
   * Acts only on an idle ChannelFragment. The page scrolls to item 0 only when it is resumed and
   * has a view, but the switcher is animated to offset 0 even when the page is not.
   */
  fun scrollToTop() {
    val owner = fragment
    if (owner is ChannelFragment) {
      if (owner.isBusy()) return
      val page = owner.currentFragment() ?: return
      if (page.isResumed && page.view != null) {
        page.scrollToItem(0, true)
      }
      val switcher = pageSwitcher!!
      switcher.animateTo(switcher.offset, 0, null)
    }
  }
  
  /**
   * The home channel shows only the tinted home image, and other channels show only the styled
   * name. The selected channel's tab uses white and the rest use black.
   */
  fun bindTabItem(binding: ImageTextBinding, channel: NodeChannel) {
    val r = appSettings
    val textMargin = r.headerChTabElementSideMargin.toInt()
    val imageSize = r.headerChTabElementHomeSize.toInt()
    val width = r.headerChTabElementMaxWidth.toInt()
    val paddingH = r.headerChTabElementSidePadding.toInt()
    val isHome = channel.id == 1
    ViewUtils.setVisibilityIfChanged(binding.image, if (isHome) View.VISIBLE else View.GONE)
    val colorRes = if (channel.id == currentChannel!!.id) R.color.default_white else R.color.default_black
    val textColor = ViewUtils.getColorCompat(context!!.resources, colorRes)
    // apply home
    if (isHome) {
      binding.image.setImageResource(R.drawable.header_home_icon)
      ViewUtils.setSize(binding.image, imageSize, imageSize, false)
      binding.image.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
      ViewUtils.setVisibilityIfChanged(binding.text, View.GONE)
    } else {
      ViewUtils.setVisibilityIfChanged(binding.text, View.VISIBLE)
      ViewUtils.setMargins(binding.text, textMargin, 0, textMargin, 0)
      binding.text.maxWidth = width
      val styler = TextStyler()
      styler.setScale(1.0f)
      styler.setColor(textColor)
      styler.fontWeight = 800
      styler.applyTo(binding.text, channel.name)
      binding.text.requestLayout()
    }
    // The two setPadding calls replace only the left and then the right padding with paddingH,
    // keeping the existing top and bottom padding.
    ViewUtils.setMargins(binding.root, textMargin, 0, textMargin, 0)
    binding.root.setPadding(paddingH, binding.root.paddingTop, binding.root.paddingRight, binding.root.paddingBottom)
    binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop, paddingH, binding.root.paddingBottom)
  }

  class TabItemViews(val layout: FrameLayout, val icon: ImageView)

  /**
   * Each tab position gets its own TabTouchListener, wrapped in a ClickEventAdapter.
   */
  fun createTabClickListener(position: Int): ClickEventAdapter {
    val owner = fragment
    val listener = TabTouchListener(this, owner, position)
    return ClickEventAdapter(listener)
  }

  init {
    context = fragment.context
    this.fragment = fragment
    appSettings = AppContext.metrics(fragment.requireContext()).dimens
    AppContext.initialize(fragment.requireContext())

    // attach the lifecycle callback and mark it active when the fragment is already resumed
    val callback: ManagedFragment.VisibilityListener = ScreenAdapter(this)
    // Detaches the listener from any earlier owner before registering it with this fragment, so it
    // stays registered with one fragment only.
    val previous = callback.owner
    if (previous != null) {
      callback.owner = null
      previous.removeFragmentListener(callback)
    }
    callback.owner = fragment
    fragment.addFragmentListener(callback)
    val attached = callback.owner
    var active = false
    // The callback starts active only when the fragment is already resumed and not covered by a child screen.
    if (attached != null && attached.isResumed) {
      if (!attached.hasVisibleChildren()) active = true
    }
    callback.visible = active

    // Ordinal 1 enables news, 2 enables home, and 3 enables both magazine and home. Any other
    // ordinal leaves all flags false.
    when (channelRepository.type.ordinal) {
      1 -> hasNewsTab = true
      2 -> hasHomeTab = true
      3 -> {
        hasMagazineTab = true
        hasHomeTab = true
      }
    }
  }

  companion object {
    @JvmStatic
    fun selectTab(self: HeaderChannelTabs, i: Int) {
      val currentChannel = self.currentChannel()
      if (currentChannel != null && (currentChannel.id == self.channels[i].id)) {
        self.scrollToTop()
        return
      }
      self.selectChannel("header_ch_tab", self.channels[i])
    }

    @JvmStatic
    fun createIconItem(context: Context, @DrawableRes imageId: Int, width: Int, height: Int, listener: ClickEventAdapter) : TabItemViews {
      val layout = FrameLayout(context)
      val icon = ImageView(context)
      icon.scaleType = ImageView.ScaleType.FIT_CENTER
      icon.setImageResource(imageId)
      layout.addView(icon)
      ViewUtils.setSize(icon, width, height, false)
      (icon.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
      layout.setOnClickListener(listener)
      return TabItemViews(layout, icon)
    }

    @JvmStatic
    fun bindChannelTab(binding: MediaHeaderBinding, channel: NodeChannel, listener: ClickEventAdapter?, tabItems: ArrayList<View>?, appSettings: DimensConstants, menuOnly: Boolean) {
      val tabs: List<View> = tabItems ?: emptyList()
      ViewUtils.setHeight(binding.headerBase, appSettings.headerHeight.toInt(), false)
      if (menuOnly) {
        ViewUtils.setVisibilityIfChanged(binding.headerBase, View.INVISIBLE)
        return
      }
      val width = appSettings.chHeaderBtnWidth.toInt()
      val height = appSettings.headerHeight.toInt()
      val tabRoot = binding.headerBadgeIndicatorFrame
      ViewUtils.setSize(tabRoot, width, height, false)
      ViewUtils.setSize(binding.headerLogo, appSettings.chHeaderMenuBtnSize.toInt(), appSettings.chHeaderMenuBtnSize.toInt(), false)
      // add tabs
      val tabsContainer = binding.headerTextLayout
      run {
        for (tab in tabs) {
          tabsContainer.addView(tab)
          ViewUtils.setSize(tab, width, height, false)
        }
      }
      // Counts every visible child of the container, including any added before this call, at one
      // tab width each.
      var visibleSize = 0
      val tabsCount = tabsContainer.childCount
      var i = 0
      while (i < tabsCount) {
        if (tabsContainer.getChildAt(i).visibility == View.VISIBLE) visibleSize += width
        i += 1
      }
      // Passes one tab width less than the visible total, never below 0, as the third margin
      // argument: 3 visible tabs of width 48 give 96.
      ViewUtils.setMarginsIfPossible(tabRoot, true, 0, 0, Math.max(visibleSize - width, 0), 0)
      val id = channel.id
      val image = binding.headerAvatar
      val text = binding.headerTitleSubText
      // The home channel shows the avatar, and other channels show their name in the subtitle
      // text.
      if (id == 1) {
        ViewUtils.setVisibilityIfChanged(image, View.VISIBLE)
        ViewUtils.setVisibilityIfChanged(text, View.INVISIBLE)
      } else {
        ViewUtils.setVisibilityIfChanged(image, View.INVISIBLE)
        ViewUtils.setVisibilityIfChanged(text, View.VISIBLE)
        text.text = channel.name
      }
      val iconSize = appSettings.chHeaderHomeIconSize.toInt()
      ViewUtils.setSize(image, iconSize, iconSize, false)
      text.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.headerTitleFont)
      // With no tab items, the container is still given one tab's size.
      if (tabs.isEmpty()) {
        ViewUtils.setSize(tabsContainer, width, height, false)
      }
      // bind to click
      tabRoot.setOnClickListener(listener)
    }
    
    @JvmStatic
    fun animateScale(t: View, delta: Float, toScale: Float, action: Runnable?) {
      val animator = ViewCompat.animate(t).setDuration(100).scaleYBy(delta).scaleY(toScale)
      animator.withEndAction(action)
      animator.start()
    }

  }
  
}
