/*
 * Turns a NodeLayout tree into a view tree. Vertical and horizontal nodes become BoxLayout
 * containers, taken from the factory's pool when it offers one, and leaf nodes become component
 * views through TextBinder.ViewKind. Horizontal children split the parent width evenly unless a
 * component reports its own width. Each created view holder is collected in bindings, and recycle
 * hands the containers back to the factory and recycles the collected holders.
 */
package app.channel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.common.Recyclable;
import app.fragment.ManagedFragment;
import app.header.BaseListController;
import app.header.HeaderAware;
import app.model.LayoutModel;
import app.style.DimensConstants;

import java.util.ArrayList;

import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeLayout;

public final class LayoutBuilder implements TextBinder.Listener, Recyclable, HeaderAware {
	public final DimensConstants settings;
	public final double scale;
	/**
	 * View holders created by buildView, in creation order, until recycle clears them.
	 */
	public final ArrayList<ComponentViewHolder> bindings = new ArrayList<>();
	public View rootView = null;
	/**
	 * Width of the leaf being created; buildView sets it around kind.create and restores it
	 * afterwards.
	 */
	public double currentWidth;
	public final DataBindingHost factory;

	public NodeViewHost adapter;

	public ManagedFragment host;
	public Context context;
	public LayoutInflater inflater;
	public ComponentGroup itemCache;
	public ViewGroup parentGroup;
	public boolean fresh = true;

	/**
	 * Passed to each ComponentSlot as its action.
	 */
	public int index;
	public LayoutModel model;

	public LayoutBuilder(DimensConstants settings, DataBindingHost factory) {
		this.settings = settings;
		this.scale = settings.scale;
		// A null factory becomes DataBindingHost.EMPTY, so later calls on factory have no null to
		// handle.
		this.factory = (factory == null) ? DataBindingHost.EMPTY : factory;
	}

	/**
	 * Picks the layout params class that matches the parent container type, with WRAP_CONTENT
	 * height and the width truncated to int; any other parent gets LinearLayout params.
	 */
	public static ViewGroup.MarginLayoutParams newLayoutParams(ViewGroup parent, double width) {
		if (parent instanceof FrameLayout) {
			return new FrameLayout.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if(parent instanceof RecyclerView) {
            return new RecyclerView.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new LinearLayout.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

	/**
	 * Recursive. Returns null for unknown layout names, for containers without children, and for
	 * leaves with no matching component or kind; such nulls are never added to a parent.
	 */
	public View buildView(NodeLayout layout, ArrayList<NodeComponent> cmpl, double width, ViewGroup parentGroup) {
		final ComponentViewHolder vh;

		switch (layout.name) {
		case "vertical":
		case "layout": {
			// A pooled BoxLayout is reused when the factory has one; otherwise a new one is built
			// from context.
			BoxLayout verti = factory.getBinder();
			if (verti == null) {
				verti = new BoxLayout(context);
			}
			verti.setLayoutParams(newLayoutParams(parentGroup, width));
			verti.setOrientation(LinearLayout.VERTICAL);
			if (layout.children == null || layout.children.isEmpty()) {
				return null;
			}
			for (NodeLayout child: layout.children) {
				View v = buildView(child, cmpl, width, verti);
				if (v != null) {
					verti.addView(v);
				}
			}
			return verti;
		}
		case "horizontal": {
			BoxLayout hori = factory.getBinder();
			if (hori == null) {
				hori = new BoxLayout(context);
			}
			hori.setLayoutParams(newLayoutParams(parentGroup, width));
			hori.setOrientation(LinearLayout.HORIZONTAL);
			if (layout.children == null || layout.children.isEmpty()) {
				return null;
			}

			// A single child receives the whole width.
			if (layout.children.size() <= 1) {
				for (NodeLayout child : layout.children) {
					View v = buildView(child, cmpl, width, hori);
					if (v != null) {
						hori.addView(v);
					}
				}
				return hori;
			}
			int cnt = layout.children.size();
			// Even share, truncated: width 100 with 3 children gives w = 33.
			int w = (int) ( (double) width / (double) cnt);

			// 最後のアイテムの整合性を取るため、一応ワークを取っておく
			double workWidth = 0;
			for (int ii = 0; ii < cnt; ++ii) {
				final NodeLayout child = layout.children.get(ii);
				double vw = (double) w;
				// 表示幅が得られている場合は、コンポーネントの表示幅とする
				{
					// The lookup uses the child's index, so each child checks its own
					// component.
					NodeComponent com = findComponentByIndex(cmpl, child.index);
					if (com != null) {
						TextBinder.ViewKind so = TextBinder.ViewKind.find(com.component_id);
						Integer wd;
						if (so != null) {
							wd = TextBinder.getWidth(child, com, scale);
						} else {
							wd = TextBinder.getWidth(child, com, scale);
						}
						if (wd != null) vw = wd.intValue();
					}
				}
				// 最後のレイアウトのコンポーネントでは幅とレイアウト幅の整合性を取る
				if(ii == (cnt-1)) {
					// With three children of 33, checkW = 100 - (66 + 33) = 1, which is at most
					// cnt, so the last child gets 34.
					double checkW = (width  - (workWidth + vw));
					// 丸め誤差程度のずれは最後のアイテムで吸収する
					if(0 != checkW && Math.abs(checkW) <= cnt) {
						vw += checkW;
					}
				}
				workWidth += vw;

				// Each child is built with its own width vw, not the parent's width.
				View v = buildView(child, cmpl, vw, hori);
				if (v != null) {
					hori.addView(v);
				}
			}
			return hori;
		}
		case "image":
		case "text":
		case "component": {
			//remember current container width
			double height = currentWidth;
			// The outer value is kept in height and put back after creation, so after this call
			// the builder's width is what it was before.
			currentWidth = width;

			// 渡したレイアウトの要素から該当する位置にあるコンポーネントを取得する
			int pos = layout.index;
			NodeComponent component = findComponentByIndex(cmpl, pos);
			TextBinder.ViewKind kind = (component == null) ? null : TextBinder.ViewKind.find(component.component_id);
			if (kind != null) {
				// parentGroup is exposed only during kind.create and cleared right after.
				this.parentGroup = parentGroup;
				vh = kind.create(this, layout, component);
				this.parentGroup = null;
			} else {
				vh = null;
			}
			if (vh != null) {
				ComponentGroup cache = itemCache;
				if (cache != null) {
					// With a cache set, each created root view is recorded with its data and
					// component.
					cache.items.add(new ComponentGroup.ComponentItem(vh.getRootView(), component.data, component));
				}
				if (host != null) {
					// A touch listener is attached only when a host fragment is set.
					vh.getRootView().setOnTouchListener(new ComponentSlot(host, component, index, vh));
				}
				// notify the list's fragment when it listens for created components
				NodeViewHost.Callback callback;
				if (adapter != null) {
					// Assumes the adapter is a BindingState; any other NodeViewHost would throw
					// ClassCastException here.
					ManagedFragment owner = ((BaseListController.HostBridge.BindingState) adapter).hostRef.owner;
					// The owning fragment receives onComponentCreated only if it implements
					// NodeViewHost.Callback.
					callback = NodeViewHost.Callback.class.isAssignableFrom(owner.getClass())
							? NodeViewHost.Callback.class.cast(owner) : null;
				} else {
					callback = null;
				}
				if (callback != null) {
					callback.onComponentCreated(vh);
				}
			}
			//restore container width
			currentWidth = height;
			if(vh == null) {
				return null;
			}

			// Only non-null holders are kept for recycle.
			bindings.add(vh);
			return vh.getRootView();
		}
		default :
			return null;
		}
	}

	/**
	 * Linear scan that returns the first component whose panel_component_index matches, or null
	 * when none does.
	 */
	private static NodeComponent findComponentByIndex(ArrayList<NodeComponent> cmpl, int index)
    {
		for (NodeComponent component : cmpl) {
			if (component.panel_component_index == index) {
				return component;
			}
		}
        return null;
    }

	@Override
	public void recycle() {
        // return the box layouts to the pool
        final View root = rootView;

		// Only a BoxLayout root and its direct BoxLayout children are handed back; other children
		// are dropped by removeAllViews.
		if (root instanceof BoxLayout) {
            BoxLayout box = (BoxLayout) root;
            final int count = box.getChildCount();
            for (int i = 0; i < count; ++i) {
                View vx = box.getChildAt(i);
                if (!(vx instanceof BoxLayout)) {
                    continue;
                }
                BoxLayout lx = (BoxLayout) vx;
                lx.recycleTo(factory);
            }
            box.removeAllViews();
			DataBindingHost fx = factory;
			if (null != fx) {
				// The emptied root box goes back to the factory so buildView can reuse it.
				fx.setBinder((BoxLayout) rootView);
			}
		}

		rootView = null;

		// recycle the view holders built so far
		final ArrayList<ComponentViewHolder> components = bindings;
		// Each collected holder is recycled once, then the list is cleared for the next build.
		for (ComponentViewHolder vh : components)
			vh.recycle();
		components.clear();
	}

}
