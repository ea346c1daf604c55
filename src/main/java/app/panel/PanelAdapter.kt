/*
 * Shows a list of NodePanel items in a RecyclerView, one PanelView per row, each held by a
 * PanelViewHolder. Each holder keeps an attached flag that stays paired with callbacks.bind() and
 * unbind(). The flag changes on window attach and detach, in binding, in pooling and in
 * recycleChildViews. An optional inner PanelPreloader, made by createPreloader, installs a pool
 * that parks recycled panel views near the visible range in previousCache. onBindViewHolder then
 * takes such a view over instead of binding from scratch. At construction the adapter adds itself
 * as a weakly held LowMemoryListener on the fragment, so low memory or release empties the
 * preloader cache.
 */
package app.panel

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.AppRecyclerViewBase
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.channel.ui.ComponentViewHolder
import app.channel.ui.DataBindingHost
import app.channel.ui.NodeViewHost
import app.channel.ui.PanelView
import app.fragment.LowMemoryListener
import app.fragment.ManagedFragment
import app.header.BaseListController
import app.header.PagerHost
import app.header.PreloadController
import app.list.OnWindowDetachedListener
import app.scroll.ScrollPosition
import app.model.LayoutModel
import app.style.DimensConstants
import app.log.Logger
import app.view.IndexRange
import app.view.ViewActionQueue
import com.bumptech.glide.i_2
import jp.zallelix.app.activity.HomeActivity
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodePanel
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * When imageCache is null, a value is built from AppContext.metrics scaled to the screen width.
 * The fragment must already have a context, because init and onCreateViewHolder dereference it
 * with !!.
 */
public open class PanelAdapter public constructor(
  @JvmField public val fragment: ManagedFragment,
  source: List<NodePanel>?,
  callback: BaseListController.HostBridge?,
  imageCache: DimensConstants?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnWindowDetachedListener, LowMemoryListener {
  public final override fun onRelease() {
    val preloader = this.preloader
    // Having no preloader counts as zero recycled entries, so the log line only appears when
    // recycleCache(true) actually reported something.
    val count = if (preloader != null) preloader.recycleCache(true) else 0
    if (count > 0) {
      Logger.logCacheRecycled()
    }
  }
  /**
   * Captured once from the fragment in init and never refreshed, so later context changes of the
   * fragment are not seen here.
   */
  @JvmField public val context: Context?
  @JvmField public var recyclerView: RecyclerView? = null
  /**
   * Mutated in place by every add, remove and set method, each of which sends the matching notify
   * call so RecyclerView stays consistent.
   */
  @JvmField public val panels: ArrayList<NodePanel>
  public val panelCount: Int
    get() {
      return panels.size
    }
  
  public final override fun getItemCount(): Int {
    return panelCount
  }
  /**
   * Throws IndexOutOfBoundsException for an index outside 0 until panelCount.
   */
  public fun getPanel(index: Int): NodePanel {
    return panels[index]
  }
  
  /**
   * A read-only view over the live list, so callers see later additions and removals but cannot
   * mutate it.
   */
  public fun getPanels(): List<NodePanel> {
    return Collections.unmodifiableList(panels)
  }
  
  /**
   * In-range positions use the panel's instanceId. Positions outside the list map to ids from the
   * position itself: -3 gives -3, and position 5 in a list of 5 gives -5.
   */
  public final override fun getItemId(position: Int): Long {
    if (position < 0) {
      return position.toLong()
    }
    if (position >= panels.size) {
      return (-position).toLong()
    }
    return panels[position].instanceId
  }
  
  public final override fun getItemViewType(position: Int): Int {
    // A single view type lets any PanelViewHolder be rebound to any panel.
    return 0
  }
  
  /**
   * Appends after the current end and notifies just the new range. With 3 panels, adding 2
   * notifies an insert of 2 items at 3.
   */
  public fun addPanels(source: List<NodePanel>?) {
    if (i_2.l(source)) {
      return
    }
    val start = panels.size
    panels.addAll(source!!)
    notifyItemRangeInserted(start, source.size)
  }
  
  public fun clearPanels() {
    panels.clear()
    notifyDataSetChanged()
  }
  
  /**
   * Requires recyclerView to be set. For each child it unbinds an attached PanelViewHolder,
   * keeping the flag pairing, then recycles the PanelView.
   */
  public fun recycleChildViews() {
    val recyclerView = this.recyclerView!!
    val childCount = recyclerView.childCount
    for (i in 0 until childCount) {
      val holder = AppRecyclerViewBase.viewHolderFrom(recyclerView.getChildAt(i))
      if (holder != null) {
        if (holder is PanelViewHolder) {
          if (holder.attached) {
            holder.attached = false
            holder.callbacks!!.unbind()
          }
        }
        val itemView = holder.itemView
        if (itemView is PanelView) {
          itemView.recycle()
        }
      }
    }
  }
  
  /**
   * Replaces any earlier preloader reference held by this adapter. The new one is registered
   * globally and as a callback on the controller.
   */
  public fun createPreloader(controller: BaseListController<*>): PanelPreloader {
    val preloader = PanelPreloader(controller)
    this.preloader = preloader
    AppContext.PreloadRegistry.getInstance().register(preloader)
    controller.addCallback(preloader)
    return preloader
  }
  
  /**
   * Takes one of three paths: i_2.l true clears everything, an empty list takes the insert-range
   * path, otherwise the contents are swapped and a full change is notified.
   */
  public fun setPanels(source: List<NodePanel>?) {
    if (i_2.l(source)) {
      clearPanels()
      return
    }
    if (panels.isEmpty()) {
      addPanels(source)
      return
    }
    panels.clear()
    panels.addAll(source!!)
    notifyDataSetChanged()
  }
  
  /**
   * Binds only once per attach. A holder without callbacks keeps attached false, so a later detach
   * does not unbind.
   */
  public final override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    super.onViewAttachedToWindow(holder)
    if (holder is PanelViewHolder) {
      val h = holder
      if (!h.attached) {
        val callbacks = h.callbacks
        if (callbacks != null) {
          h.attached = true
          callbacks.bind()
        }
      }
    }
  }
  
  public final override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    // Unbinds before super so the callbacks are released while the view is still known to be
    // leaving the window.
    if (holder is PanelViewHolder) {
      val h = holder
      if (h.attached) {
        h.attached = false
        h.callbacks!!.unbind()
      }
    }
    super.onViewDetachedFromWindow(holder)
  }
  
  /**
   * Same cleanup as onRelease: empties the preloader cache and logs only when entries were freed.
   */
  public final override fun onLowMemory() {
    val preloader = this.preloader
    if (preloader != null && preloader.recycleCache(true) > 0) {
      Logger.logCacheRecycled()
    }
  }
  
  /**
   * Walks from the end so removeAt does not shift indices not yet visited. With panels 0..4 where
   * 1 and 3 match, 3 is removed first, then 1, and 2 is returned. Ids of zero or below remove
   * nothing.
   */
  public fun removePanelsWithAlbum(id: Int): Int {
    var count = 0
    if (id > 0) {
      // Panels for which i_2.l(panel.components) is true are skipped and always kept.
      for (index in panelCount - 1 downTo 0) {
        val panel = getPanel(index)
        if (!i_2.l(panel.components)) {
          var related = false
          for (component in panel.components!!) {
            val data = component.data
            if (data != null && data.album_id == id) {
              related = true
              break
            }
          }
          if (related) {
            panels.removeAt(index)
            notifyItemRemoved(index)
            count++
          }
        }
      }
    }
    return count
  }
  
  /**
   * Same backward removal as removePanelsWithAlbum. A panel goes when any non-null component lists
   * an action equal to the given one.
   */
  public fun removePanelsWithAction(action: NodeAction?): Int {
    var count = 0
    if (action != null) {
      for (index in panelCount - 1 downTo 0) {
        val panel = getPanel(index)
        if (!i_2.l(panel.components)) {
          var sv = false
          for (component in panel.components!!) {
            if (component != null && !i_2.l(component.actions)) {
              for (act in component.actions!!) {
                if (action.equals(act)) {
                  sv = true
                  break
                }
              }
              if (sv) {
                break
              }
            }
          }
          if (sv) {
            panels.removeAt(index)
            notifyItemRemoved(index)
            count++
          }
        }
      }
    }
    return count
  }
  
  /**
   * Compares each panel.id with the first argument and scrolls to the index of the first match.
   * panelId is passed through as the second argument of scrollToPosition2.
   */
  public fun scrollToPanelId(size: Int, panelId: Int, cacheScroll: Boolean): Boolean {
    if (recyclerView == null) {
      return false
    }
    var position = 0
    for (panel in panels) {
      if (panel.id == size) {
        return scrollToPosition2(position, panelId, cacheScroll)
      }
      position++
    }
    return false
  }
  
  /**
   * AppRecyclerViewBase handles the scroll itself with a ClampedOffset. Otherwise the target is
   * placed a quarter of the height from the top, so a 1600 px view gives 400. A view not yet
   * measured falls back to the display height.
   */
  public fun scrollToPosition2(size: Int, panelId: Int, cacheScroll: Boolean): Boolean {
    val recyclerView = this.recyclerView
    if (recyclerView == null) {
      return false
    }
    val listener = ClampedOffset(panelId)
    if (recyclerView is AppRecyclerViewBase) {
      recyclerView.scrollToPosition(size, cacheScroll, listener)
      return true
    }
    var offset = 0
    val h = recyclerView.height
    if (h > 0) {
      offset = h
    } else if (this.recyclerView != null) {
      offset = AppContext.displayMetrics(this.recyclerView!!.context).heightPixels
    }
    (this.recyclerView!!.getLayoutManager() as LinearLayoutManager).scrollToPositionWithOffset(size, offset / 4)
    return true
  }
  
  /**
   * Acts only when homeState exists, this adapter is still the view's adapter, and both the
   * fragment view and the RecyclerView are gone from the window. It then drops the low-memory
   * registration and recycles the children.
   */
  public fun releaseIfDetached() {
    val recyclerView = this.recyclerView
    if (recyclerView != null && homeState != null) {
      if (recyclerView.adapter === this && fragment.view == null && !ViewCompat.isAttachedToWindow(recyclerView)) {
        if (fragment.listeners != null) {
          fragment.removeListener(this)
        }
        recycleChildViews()
      }
    }
  }
  
  @JvmField public var callbacks: ScrollPosition? = null
  @JvmField public val viewCallback: NodeViewHost.OptionalTag?
  @JvmField public val imageCache: DimensConstants?
  @JvmField public var preloader: PanelPreloader? = null
  @JvmField public val homeState: DataBindingHost?
  @JvmField public var nestedAdapter: PanelAdapter? = null
  @JvmField public var options: LayoutModel? = null
  /**
   * Always true, and passed through as the enabled argument of PanelView.bind.
   */
  @JvmField public val isEnabled: Boolean = true
  
  /**
   * When true, attach and detach leave the recyclerView field as it is, so it keeps pointing at
   * the earlier view.
   */
  @JvmField public var retainView: Boolean = false
  
  public final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    if (!retainView) {
      this.recyclerView = recyclerView
      if (recyclerView is AppRecyclerViewBase) {
        recyclerView.setOnWindowDetachedListener(this)
      }
    }
  }
  
  public final override fun onDetachedFromRecyclerView(view: RecyclerView) {
    super.onDetachedFromRecyclerView(view)
    if (!retainView) {
      recyclerView = null
    }
  }
  
  /**
   * BindingState is created only when a viewCallback was supplied, and it is cast to HostBridge.
   * Without one the holder has no callbacks, so bind and unbind are never called for it.
   */
  public final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val panelView = PanelView(context!!)
    var s: BaseListController.HostBridge.BindingState? = null
    val callback = viewCallback
    if (callback != null) {
      s = BaseListController.HostBridge.BindingState(callback as BaseListController.HostBridge, panelView)
    }
    return PanelViewHolder(panelView, s)
  }
  
  /**
   * Takes one of three paths: the same panel still bound only resyncs component state, a matching
   * preloaded view is taken over, and anything else gets a full bind.
   */
  public final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder !is PanelViewHolder) {
      return
    }
    val s = holder
    val panelView = holder.itemView as PanelView
    val panel = panels[position]
    val sm: Boolean
    // Stable ids are always enabled in init, so matching normally goes by instanceId. Position
    // matching is the fallback.
    if (hasStableIds()) {
      val bound = s.boundPanel
      sm = bound != null && bound.instanceId == panel.instanceId
    } else {
      sm = s.boundPosition == position
    }
    if (sm && panelView.panel != null) {
      if (!s.attached) {
        val callbacks = s.callbacks
        if (callbacks != null) {
          s.attached = true
          callbacks.bind()
        }
      }
      panelView.syncComponentStates()
      return
    }
    // Drops the previous binding state before the view is recycled and rebound for the new panel.
    val callbacks = s.callbacks
    callbacks?.clear()
    s.attached = false
    panelView.recycle()
    s.boundPanel = panel
    s.boundPosition = position
    var cached = 0
    val preloader = this.preloader
    if (preloader != null) {
      // Take over a view the preloader already built for this position, if it shows the same panel.
      val item = preloader.previousCache.delete(position)
      var view: PanelView? = item?.view
      if (view != null && view.model === panel) {
        val itemView = s.itemView
        val reused: Int
        // The same view object can be reused as is. A different one must hand its contents over to
        // the holder's own itemView.
        if (itemView !== view) {
          if (view.panel != null) {
            val old = itemView as PanelView
            val moved: Int
            if (old === view) {
              moved = 1
            } else if (old.context !== view.context) {
              moved = 0
            } else {
              // The holder's own renderer is removed and recycled before it adopts the cached
              // view's panel, renderer and listener. The root view is then detached from the
              // cached view first, because an Android view may have only one parent.
              val oldRenderer = old.renderer
              if (oldRenderer != null) {
                val root = oldRenderer.rootView
                if (root != null) {
                  old.removeView(root)
                }
                old.renderer!!.recycle()
                old.renderer = null
              }
              old.panel = view.panel
              old.renderer = view.renderer
              old.listener = view.listener
              old.applyPanelBackground()
              val root = old.renderer?.rootView
              if (root != null) {
                view.removeView(root)
                old.addView(root)
              }
              moved = 1
            }
            // The cached measure cache is written through PanelView.measureCacheField. Any failure
            // there is swallowed so the reuse still goes ahead.
            if (moved != 0) {
              val cache = view.measureCache
              if (cache != null) {
                view.measureCache = null
                try {
                  PanelView.measureCacheField.set(view, cache)
                } catch (ignored: Throwable) {
                }
              }
              // PanelViewPool parked the holder's callbacks on the cached view. They are moved
              // back onto this holder and anchored to its itemView with the current attached
              // state.
              val c = view.callback
              view.callback = null
              view.observer = null
              val s2 = c as NodeViewHost.ViewHolderHost?
              val current = s.callbacks
              if (current !== s2) {
                if (current != null) {
                  current.clear()
                }
                s.callbacks = s2
                if (s2 != null) {
                  s2.setAnchor(s.itemView, s.attached)
                }
              }
              reused = 1
            } else {
              view.recycle()
              reused = 0
            }
          } else {
            reused = 0
          }
        } else {
          reused = 1
        }
        // Reuse skips the full bind. Clearing view stops the recycle below from destroying what
        // was just adopted.
        if (reused != 0) {
          panelView.syncComponentStates()
          view = null
          cached = 1
        }
      }
      // A cached entry for a different panel, or one that could not be adopted, is recycled so it
      // does not leak.
      if (view != null) {
        view.recycle()
      }
    }
    if (cached == 0) {
      panelView.bind(panel, fragment, imageCache, s.callbacks?.getBinding(), isEnabled, options, homeState, recyclerView)
    }
    // Each time attached turns true, callbacks.bind() is called once; turning it back to false
    // calls unbind(). These calls must stay paired wherever the flag changes.
    if (!s.attached) {
      val callbacks = s.callbacks
      if (callbacks != null) {
        s.attached = true
        callbacks.bind()
      }
    }
  }
  
  /**
   * Subclasses return true to hold off the preloader; start, resume and some cancels are then
   * retried after 100 ms.
   */
  public open fun shouldDeferPreload(): Boolean {
    return false
  }
  
  /**
   * Queues a layout pass on the RecyclerView, then runs finish() with delayMs set to zero so it
   * acts at once. The previous delay is restored afterwards.
   */
  public fun refreshPreloader() {
    if (preloader != null) {
      val recyclerView = this.recyclerView
      if (recyclerView != null) {
        val queue = ViewActionQueue.of(recyclerView)
        queue.append(ViewActionQueue.LayoutAction(queue.view))
        queue.delay(100)
        queue.delayMillis = 500
        queue.run(0, Runnable {
          if (this.recyclerView != null) {
            val p = preloader!!
            val saved = p.delayMs
            p.delayMs = 0
            p.finish()
            p.delayMs = saved
          }
        })
      }
    }
  }
  
  /**
   * Walks the ContextWrapper chain to find a HomeActivity. When none is found, homeState stays
   * null, which makes releaseIfDetached do nothing.
   */
  init {
    var current: Context? = fragment.context
    this.context = current
    // Find the hosting HomeActivity through any context wrappers.
    var activity: HomeActivity? = null
    while (current != null) {
      if (current is HomeActivity) {
        activity = current
        break
      }
      if (current is ContextWrapper) {
        current = current.baseContext
        continue
      }
      break
    }
    this.homeState = activity?.memoryCache
    // Copies the source, so later changes to the caller's list do not reach the adapter.
    this.panels = if (i_2.l(source)) ArrayList() else ArrayList(source!!)
    this.viewCallback = callback
    this.imageCache = if (imageCache != null) imageCache else AppContext.metrics(this.context!!).let { it.dimens.withScale(it.screenWidth.toFloat()) }
    if (fragment.listeners == null) {
      fragment.listeners = ArrayList(1)
    }
    // A WeakReference keeps the fragment's listener list from holding the adapter alive.
    fragment.listeners!!.add(WeakReference<LowMemoryListener>(this))
    // Must run here, before any observer is registered, since RecyclerView rejects changing stable
    // ids once the adapter has observers.
    setHasStableIds(true)
  }
  
  /**
   * Drives preloading for this adapter. It installs PanelViewPool so recycled views feed
   * previousCache, which onBindViewHolder later drains.
   */
  public inner class PanelPreloader public constructor(controller: BaseListController<*>) : PreloadController(controller), PagerHost.ViewCreatedListener, PanelView.LayoutListener {
    @JvmField public var deferred: Boolean = false
    /** Set when a cached view asked for layout, so the next pass lays it out. */
    @JvmField public var loaded: Boolean = false
    @JvmField public val adapter: PanelAdapter = this@PanelAdapter
    @JvmField public val layoutInfo: PanelLayoutInfo = PanelLayoutInfo()
    
    /**
     * Reuses the single layoutInfo object and refreshes it on each call. Range and item count
     * change only when a layout manager exists, and recyclerView must be an AppRecyclerViewBase.
     */
    public override fun getAdapterItem(): PagerHost.ItemChecker {
      val info = host.getState()
      val holder = layoutInfo
      holder.delegate = info
      holder.layoutManager = this@PanelAdapter.recyclerView!!.getLayoutManager() as LinearLayoutManager?
      val layoutManager = holder.layoutManager
      if (layoutManager != null) {
        holder.range = (this@PanelAdapter.recyclerView as AppRecyclerViewBase).getLayoutPositionRangeIncludingCache()
        holder.itemCount = layoutManager.itemCount
      }
      return holder
    }
    
    public override fun cancel() {
      // When stopReason is 2 and deferral is requested, the stop is rescheduled after 100 ms
      // instead of cancelling now.
      if (stopReason == 2 && this@PanelAdapter.shouldDeferPreload()) {
        scheduleStop(100)
        return
      }
      super.cancel()
    }
    
    /**
     * Installs the panel pool and cache extension on any RecyclerView created by the pager host.
     */
    public override fun onViewCreated(group: ViewGroup) {
      if (group is RecyclerView) {
        group.setRecycledViewPool(PanelViewPool())
        group.setViewCacheExtension(PanelViewCacheExtension(this, group))
      }
    }
    
    public override fun onStart() {
      if (isActive() && this@PanelAdapter.shouldDeferPreload()) {
        scheduleAutoHide(100)
        return
      }
      super.onStart()
    }
    
    public override fun resumeTimer() {
      if (isActive() && this@PanelAdapter.shouldDeferPreload()) {
        scheduleAutoHide(100)
        return
      }
      super.resumeTimer()
    }
    
    // Keeps recycled panel views near the visible range for the preloader instead of pooling them.
    public inner class PanelViewPool : RecyclerView.RecycledViewPool() {
      /**
       * Never calls super, so no holder is ever pooled. Views stay reachable only through
       * previousCache, while holders of other types, or ones with no panel, are just dropped.
       */
      public override fun putRecycledView(holder: RecyclerView.ViewHolder) {
        if (holder !is PanelViewHolder) {
          return
        }
        if (holder.attached) {
          holder.attached = false
          holder.callbacks!!.unbind()
        }
        val itemView = holder.itemView as PanelView
        if (itemView.panel == null) {
          return
        }
        // The holder's callbacks move onto the view and the holder forgets them, so the next bind
        // of this view can take them back.
        AppRecyclerViewBase.clear(itemView)
        itemView.callback = holder.callbacks
        val preloader = this@PanelPreloader
        itemView.observer = preloader
        itemView.cloneMeasureCache()
        holder.callbacks = null
        val position = holder.boundPosition
        val first = preloader.startIndex
        val last = preloader.lastIndex
        var inRange = true
        // A position outside the window of startIndex-prevEnd to lastIndex+prevStart is not kept.
        // With startIndex 10, lastIndex 15, prevEnd 2 and prevStart 3, positions 8 to 18 are kept.
        // A negative start or last index disables caching.
        if (first < 0 || last < 0 || position < first - preloader.prevEnd || position > last + preloader.prevStart) {
          inRange = false
        }
        // Only one view per position is cached; a second one for an occupied slot is recycled.
        if (inRange && preloader.previousCache.get(position) == null) {
          val renderer = itemView.renderer
          if (renderer != null) {
            // Cached views are made inactive, so they hold their content without acting as
            // visible.
            for (item in renderer.bindings as ArrayList<ComponentViewHolder>) {
              if (item.active) {
                item.setActive(false)
              }
            }
          }
          preloader.previousCache.put(position, PreloadController.CachedView(itemView))
        } else {
          itemView.recycle()
        }
      }
    }
    
    /**
     * Hands isScrolling and getLocationY to host.getState(), fetched lazily when getAdapterItem
     * has not set a delegate yet.
     */
    public inner class PanelLayoutInfo : PagerHost.ItemChecker {
      @JvmField public var layoutManager: LinearLayoutManager? = null
      @JvmField public var itemCount: Int = 0
      @JvmField public var delegate: PagerHost.ItemChecker? = null
      @JvmField public var range: IndexRange = IndexRange.EMPTY
      
      public override fun isScrolling(): Boolean {
        if (delegate == null) {
          delegate = host.getState()
        }
        return delegate!!.isScrolling()
      }
      
      public override fun getLocationY(view: View): Int {
        if (delegate == null) {
          delegate = host.getState()
        }
        return delegate!!.getLocationY(view)
      }
    }
  }
  
  /**
   * Tracks which panel and position the view last showed, together with the pairing of attached
   * and bind.
   */
  public inner class PanelViewHolder : RecyclerView.ViewHolder, PanelSource<NodePanel?> {
    public override fun getPanel(): NodePanel? {
      return boundPanel
    }
    
    @JvmField public var boundPanel: NodePanel? = null
    @JvmField public var attached: Boolean = false
    /**
     * -1 never equals an adapter position, so a fresh holder never counts as already bound.
     */
    @JvmField public var boundPosition: Int = -1
    /**
     * May be null when the adapter has no viewCallback, or after PanelViewPool moved the callbacks
     * onto the view.
     */
    @JvmField public var callbacks: NodeViewHost.ViewHolderHost? = null
    public constructor(panelView: PanelView, callbacks: NodeViewHost.ViewHolderHost?) : super(panelView) {
      this.callbacks = callbacks
    }
  }
}
