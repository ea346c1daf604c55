/*
 * Hosts one panel's component views inside a frame. bind stores the panel, host fragment and
 * binding state, has a fresh LayoutBuilder build the root view, hands any collected item group to
 * the binding state, and adds the root view. getComponents exposes the holders the builder
 * produced, and syncComponentStates and refreshComponents walk them to update each view in place.
 * Layout requests are dropped while layoutDepth is positive and otherwise also notify the
 * observer. fitToWidth measures and lays out the panel against a list's width and then snapshots
 * View's internal measure cache by reflection, while recycle detaches and releases the builder so
 * the view can be bound again.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import app.fragment.ManagedFragment;
import app.header.BaseListController;
import app.header.HeaderPanel;
import app.header.ImpressionTracker;
import app.panel.PanelAdapter;
import app.common.Recyclable;
import app.model.LayoutModel;
import app.style.DimensConstants;
import app.view.DateFormats;
import app.view.UrlCodec;
import app.view.ViewUtils;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodePanel;
import jp.zallelix.app.data.NodeStyle;

public final class PanelView extends FrameLayout implements Recyclable, HeaderPanel {
    /**
     * Shared by all instances and resolved once in the static block. Both are nulled together if a
     * clone later fails, so a non-null cloneMethod implies a non-null measureCacheField.
     */
    public static Method cloneMethod;
    public static Field measureCacheField;
    public ManagedFragment host;
    public LayoutBuilder renderer;
    public BaseListController.HostBridge.BindingState listener;
    public NodePanel panel = null;
    public Object callback;
    /**
     * While above zero, requestLayout and forceLayout do nothing, including the observer
     * notification.
     */
    public int layoutDepth = 0;
    public LayoutListener observer;
    /**
     * Per-instance copy of View's measure cache taken by cloneMeasureCache; it is null when the
     * cache was absent or the copy failed.
     */
    public Object measureCache;

    static {
        // Looks up View's private mMeasureCache field and the clone method of its type. If no
        // clone method is found or the lookup throws, the field is dropped as well, so
        // cloneMeasureCache is skipped entirely.
        Field findField = DateFormats.findField(View.class, "mMeasureCache");
        Method method = null;
        if (findField != null) {
            try {
                Class<?> type = findField.getType();
                Class<?>[] clsArr = new Class<?>[0];
                if (type != null) {
                    method = type.getMethod("clone", clsArr);
                    if (method != null) {
                        method.setAccessible(true);
                    } else {
                        method = null;
                    }
                }
            } catch (Throwable unused) {
                method = null;
            }
            if (method == null) {
                findField = null;
            }
        }
        cloneMethod = method;
        measureCacheField = findField;
    }

    public interface LayoutListener {
    }

    public PanelView(Context context) {
        super(context);
    }

    public final void bind(NodePanel nodePanel, ManagedFragment managedFragment, DimensConstants dimensConstants, BaseListController.HostBridge.BindingState viewPagerHostFragment, boolean fresh, LayoutModel flingBehavior, DataBindingHost magazineNavigation, @Nullable RecyclerView recyclerView) {
        NodePanel boundPanel = nodePanel;
        BaseListController.HostBridge.BindingState boundListener = viewPagerHostFragment;
        this.panel = boundPanel;
        this.host = managedFragment;
        this.listener = boundListener;
        // A new builder is made on every bind, and its scale drives the layout params set on this
        // view.
        LayoutBuilder layoutBuilder = new LayoutBuilder(dimensConstants, magazineNavigation);
        this.renderer = layoutBuilder;
        setLayoutParams(LayoutBuilder.newLayoutParams(recyclerView, layoutBuilder.scale));
        LayoutBuilder builder = this.renderer;
        Context context = getContext();
        NodePanel currentPanel = this.panel;
        ManagedFragment currentHost = this.host;
        BaseListController.HostBridge.BindingState currentListener = this.listener;
        builder.context = context;
        builder.inflater = LayoutInflater.from(context);
        builder.host = currentHost;
        builder.adapter = currentListener;
        builder.index = currentPanel.id;
        builder.fresh = fresh;
        builder.itemCache = null;
        // The panel is populated before its layout and components are read below.
        currentPanel.populate();
        // An item group is collected only when there is a binding state, a host, and a non-empty
        // back key name from that host. Otherwise itemCache stays null and nothing is handed off
        // after the build.
        if (!(currentListener == null || currentHost == null || UrlCodec.isNullOrEmpty(currentHost.getBackKeyName()))) {
            builder.itemCache = new ComponentGroup(currentHost.getBackKeyName(), builder.index);
        }
        builder.model = flingBehavior;
        AppContext.Metrics metrics = AppContext.metrics(builder.context);
        builder.rootView = null;
        if (!(currentPanel.layout == null || com.bumptech.glide.i_2.l(currentPanel.components))) {
            // The builder's scale is published to the app metrics only for the duration of
            // buildView, and the finally block resets it to 0 even if building throws.
            metrics.layoutScale = builder.settings.scale;
            try {
                builder.rootView = builder.buildView(currentPanel.layout, currentPanel.components, builder.scale, this);
            } finally {
                metrics.layoutScale = 0.0f;
            }
        }
        // The layout model is only needed during the build, so the builder keeps no reference to
        // it afterwards.
        builder.model = null;
        ComponentGroup itemCache = builder.itemCache;
        // A non-empty group becomes the binding state's pending action. If that state is already
        // bound, the group's views are also registered with the host's impression tracker right
        // away.
        if (itemCache != null && itemCache.items.size() > 0) {
            ComponentGroup pendingCache = builder.itemCache;
            BaseListController.HostBridge.BindingState bindingState = (BaseListController.HostBridge.BindingState) boundListener;
            bindingState.pendingAction = pendingCache;
            if (bindingState.bound) {
                ImpressionTracker impressionTracker = bindingState.hostRef.decorations;
                if (impressionTracker != null) {
                    impressionTracker.addViews(bindingState.anchor, pendingCache);
                }
            }
        }
        builder.itemCache = null;
        View view = builder.rootView;
        // The background is applied whether or not a root view was built, so a panel with nothing
        // to show still gets its panel colour.
        applyPanelBackground();
        if (view != null) {
            addView(view);
        }
    }

    /**
     * Lays the panel out at the list's inner width, with height left unspecified so the content
     * decides it; for example, a list 1080 wide with 24 padding on each side gives 1032. The pass
     * is skipped when the inner width is below half of dimensionsConstants.scale (with scale 360
     * the cutoff is 180). Layout and the cache snapshot follow only a measure that yields positive
     * width and height.
     */
    public final void fitToWidth(RecyclerView recyclerView, DimensConstants dimensConstants) {
        int width = recyclerView.getWidth();
        int paddingRight = recyclerView.getPaddingRight() + recyclerView.getPaddingLeft();
        int contentWidth = width - paddingRight;
        if (((float) contentWidth) >= dimensConstants.scale / 2.0f) {
            measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            if (measuredWidth > 0 && measuredHeight > 0) {
                layout(0, 0, measuredWidth, measuredHeight);
                cloneMeasureCache();
            }
        }
    }

    @Override
    public final void forceLayout() {
        // Ignored while layoutDepth is positive. Otherwise the observer, which the cast requires
        // to be a PanelPreloader, is marked loaded and gets an auto-hide posted unless one is
        // already pending.
        if (this.layoutDepth <= 0) {
            super.forceLayout();
            LayoutListener layoutListener = this.observer;
            if (layoutListener != null) {
                PanelAdapter.PanelPreloader panelPreloader = (PanelAdapter.PanelPreloader) layoutListener;
                panelPreloader.loaded = true;
                if (!panelPreloader.isTimerPending()) {
                    panelPreloader.postAutoHide(10, 10);
                }
            }
        }
    }

    public List<ComponentViewHolder> getComponents() {
        LayoutBuilder layoutBuilder = this.renderer;
        // After recycle the renderer is null, so callers iterate an empty list rather than stale
        // holders.
        return layoutBuilder != null ? layoutBuilder.bindings : Collections.emptyList();
    }

    public NodePanel getModel() {
        return this.panel;
    }

    @Override
    public final void recycle() {
        this.callback = null;
        this.observer = null;
        LayoutBuilder layoutBuilder = this.renderer;
        if (layoutBuilder != null) {
            View view = layoutBuilder.rootView;
            if (view != null) {
                // The built root view is removed before the builder is recycled. The renderer is
                // then nulled so getComponents returns an empty list until the next bind.
                removeView(view);
            }
            this.renderer.recycle();
            this.renderer = null;
        }
        this.panel = null;
    }

    public final void refreshComponents() {
        // Only inactive holders get setActive(true), so holders that are already active see no
        // repeated call.
        for (ComponentViewHolder next : getComponents()) {
            if (!next.active) {
                next.setActive(true);
            }
        }
    }

    @Override
    public final void requestLayout() {
        // Same gating and observer notification as forceLayout.
        if (this.layoutDepth <= 0) {
            super.requestLayout();
            LayoutListener layoutListener = this.observer;
            if (layoutListener != null) {
                PanelAdapter.PanelPreloader panelPreloader = (PanelAdapter.PanelPreloader) layoutListener;
                panelPreloader.loaded = true;
                if (!panelPreloader.isTimerPending()) {
                    panelPreloader.postAutoHide(10, 10);
                }
            }
        }
    }

    public final void syncComponentStates() {
        // Pushes current model state into each holder's optional sub-views. Each part is
        // null-checked, so holders carrying only some of them are handled.
        for (ComponentViewHolder next : getComponents()) {
            FeedClipHolder feedClipHolder = next.headerView;
            if (feedClipHolder != null) {
                NodeComponent nodeComponent = feedClipHolder.component;
                boolean isClipped = nodeComponent.isClipped();
                int clipCount = nodeComponent.getClipCount();
                FeedClipHolder.ClipState clipState = feedClipHolder.clipState;
                // Counts are rewritten only when no state is cached yet or the clipped flag or
                // count differs. For example, cached (clipped, 3) against model (clipped, 4) leads
                // to updateCounts(4, true).
                if (clipState == null || !(clipState.clipped == isClipped && clipState.clipCount == clipCount)) {
                    feedClipHolder.updateCounts(clipCount, isClipped);
                }
            }
            NodeActionBinder nodeActionBinder = next.thumbnailView;
            if (nodeActionBinder != null) {
                boolean isActive = nodeActionBinder.isActive();
                View view = nodeActionBinder.view;
                // Clickability follows visibility, so hidden thumbnails take no clicks.
                if (isActive) {
                    ViewUtils.setVisibilityIfChanged(view, View.VISIBLE);
                    // setClickable is called only when the flag actually changes.
                    if (!(view == null || view.isClickable())) {
                        view.setClickable(true);
                    }
                } else {
                    ViewUtils.setVisibilityIfChanged(view, View.GONE);
                    if (!(view == null || !view.isClickable())) {
                        view.setClickable(false);
                    }
                }
            }
            NodeViewHost.Refreshable footerView = next.footerView;
            if (footerView != null) {
                footerView.refresh();
            }
            ItemStyler itemStyler = next.badgeView;
            if (itemStyler != null) {
                itemStyler.updateVisibility();
            }
            NodeViewHost.Refreshable captionView = next.captionView;
            if (captionView != null) {
                captionView.refresh();
            }
            NodeViewHost.Refreshable listBinder = next.listView;
            if (listBinder != null) {
                listBinder.refresh();
            }
            ChannelItemHolder channelItemHolder = next.sliderView;
            if (channelItemHolder != null) {
                channelItemHolder.updateState();
            }
        }
    }

    /**
     * Copies the current measure cache through the reflected clone. Any failure disables the
     * mechanism for every instance by nulling both static handles.
     */
    public final void cloneMeasureCache() {
        Method method = cloneMethod;
        boolean available = false;
        if (method != null) {
            available = true;
        }
        if (available) {
            // Cleared first, so a failed or skipped copy never leaves an earlier snapshot in
            // place.
            this.measureCache = null;
            try {
                Object obj = measureCacheField.get(this);
                if (obj != null) {
                    this.measureCache = cloneMethod.invoke(obj, new Object[0]);
                }
            } catch (Throwable unused) {
                cloneMethod = null;
                measureCacheField = null;
            }
        }
    }

    public final void applyPanelBackground() {
        NodePanel nodePanel = this.panel;
        NodeStyle nodeStyle = null;
        // Uses the style entry named panel; with no panel, no style map or no such entry, the
        // background is cleared.
        if (!(nodePanel == null || nodePanel.style == null)) {
            nodeStyle = nodePanel.style.get("panel");
        }
        if (nodeStyle == null) {
            ViewUtils.clearBackground(this);
            return;
        }
        int backgroundColor = nodeStyle.getBackgroundColor(0);
        // Colours with zero alpha count as no background: 0x00FF0000 is cleared, while 0x80FF0000
        // is applied.
        if (Color.alpha(backgroundColor) > 0) {
            ViewUtils.setBackgroundColorIfChanged(this, backgroundColor);
        } else {
            ViewUtils.clearBackground(this);
        }
    }
}
