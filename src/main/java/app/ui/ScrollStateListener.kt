/*
 * Forwards list scroll events from a NodeListFragment to its bridge and scroll tracker, and on a
 * fling also sets the swipe progress of the parent tab's header. Touch end and drag changes both
 * call scrollFraction(false). A fling does its work only when the fragment has a nodeAction, a
 * loader and a parent TabFragmentBase with a header swipe. The bridge hears about the fling only
 * in that case. Returning early when the list has no layout manager also skips the bridge call.
 */
package app.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.channel.ui.PanelView
import app.channel.ui.TextBinder
import app.header.ScrollCallbacks
import app.header.BaseListController.ItemsState
import app.header.VisibleItemRange
import app.fragment.NodeListFragment

class ScrollStateListener(val owner: NodeListFragment) : ScrollCallbacks {
	override fun onTouchEnd(scroll: ItemsState) {
		val owner = owner
		val interscrollBridge = owner.bridge
		interscrollBridge?.onTouchEnd(scroll)
		val loadMoreHelper = owner.scrollTracker
		loadMoreHelper?.scrollFraction(false)
	}

	override fun onDragState(state: ItemsState?, dragging: Boolean) {
		val owner = owner
		val loadMoreHelper = owner.scrollTracker
		loadMoreHelper?.scrollFraction(false)
	}

	override fun onFling(dir: Int, scroll: ItemsState) {
		val owner = owner
		if (owner.nodeAction != null) {
			val loader = owner.loader
			val offset = (owner.parentFragment as? TabFragmentBase)?.tabHeader?.swipe
			if (loader != null && offset != null) {
				val manager = loader.recyclerView.layoutManager ?: return
				val panelHeight = offset.binding.root.height.toFloat()
				val layoutManager = manager as LinearLayoutManager
				val scrollOffset = (scroll as VisibleItemRange).firstPos
				var fraction = 1.0f
				// Any first visible position past 0 sets progress straight to 1, with no
				// measuring.
				if (scrollOffset > 0) {
					offset.progress = 1.0f
				} else {
					val firstView = layoutManager.findViewByPosition(0)
					if (firstView != null) {
						// Header progress follows how far the first item has moved past the panel.
						var height = offset.measuredHeight
						// A measured height of 0 or less is measured again. A non-PanelView item
						// counts as 0. For a PanelView, the height is minHeight raised to the
						// first component's header view height, and it is stored in measuredHeight
						// so later flings reuse it.
						if (!(height > 0.0f)) {
							if (firstView !is PanelView) {
								height = 0.0f
							} else {
								val components = firstView.getComponents()
								offset.measuredHeight = offset.minHeight
								if (components != null && !components.isEmpty()) {
									val holder = components[0]
									val binding = holder.binding
									var headerView: View? = null
									if (binding != null) {
										val component = holder.component
										if (component != null) {
											val type = TextBinder.ViewKind.fromId(component.component_id)
											if (type != null) {
												headerView = type.getHeaderView(binding)
											}
										}
									}
									val headerHeight = if (headerView != null) headerView.height.toFloat() else 0.0f
									if (headerHeight > offset.measuredHeight) {
										offset.measuredHeight = headerHeight
									}
								}
								height = offset.measuredHeight
							}
						}
						val max = Math.max(height, offset.minHeight)
						// Example: panel height 200, first item top 50 and max 300 give (200 - 50)
						// / 300 = 0.5. A negative ratio gives 0, and a ratio above 1 leaves the
						// fraction at 1.
						val ratio = (panelHeight - firstView.top) / max
						if (ratio < 0.0f) {
							fraction = 0.0f
						} else if (!(ratio > 1.0f)) {
							fraction = ratio
						}
						offset.progress = fraction
						val animator = offset.animator
						if (animator != null) {
							animator.cancel()
						}
					}
				}
				val interscrollBridge = this@ScrollStateListener.owner.bridge
				interscrollBridge?.onFling(dir, scroll)
			}

		}
	}
}
