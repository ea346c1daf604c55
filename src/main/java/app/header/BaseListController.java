/*
 * Drives a RecyclerView list through a small state machine: state 0 is the setup phase, where
 * callbacks, header, label and delegate are collected, and attach() moves it to state 1. At
 * attach, every collected observer is sorted by the interfaces it implements into the scroll, view
 * and extra callback lists, and the scroll listener, a top decoration and a one-shot pre-draw hook
 * are installed. The scroll listener turns RecyclerView events into drag-start, per-scroll and
 * touch-end calls, with a velocity estimate and a shared ItemsState snapshot refreshed before each
 * dispatch. HostBridge.BindingState ties each panel view to the video delegate and the impression
 * tracker, keyed by its anchor view.
 */
package app.header;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.channel.ui.ComponentGroup;
import app.channel.ui.ComponentViewHolder;
import app.channel.ui.FeedClipHolder;
import app.channel.ui.NodeViewHost;
import app.channel.ui.PanelView;
import app.channel.ui.VideoSpec;
import app.fragment.HostFragmentProvider;
import app.fragment.KeyHandler;
import app.fragment.ManagedFragment;
import app.fragment.ToggleListener;
import jp.zallelix.app.view.movie.MoviePlaybackHelper;
import app.panel.PanelAdapter;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodePanel;
import jp.zallelix.app.data.SessionManager;
import app.header.ScrollAnimator.BottomScroll;

/**
 * Base class for controllers hosting a RecyclerView list.
 *
 * <p>Tracks the controller state, reports scroll state and velocity to the registered
 * callbacks and adds the header or padding decoration to the first item.
 *
 * Subclasses must implement the abstract hooks to wire the RecyclerView.
 */
public abstract class BaseListController<T extends ViewGroup> implements PagerHost, KeyHandler {
    public final T container;
    public final ImpressionTracker decorations;
    public final ScrollRecycleController itemHelper;
    public final ManagedFragment owner;
    public final HostBridge bridge;
    /**
     * Observers queued by addCallback during setup; attach() copies them first into the observer
     * list, ahead of the header, delegate and tracker.
     */
    public final ArrayList pendingCallbacks = new ArrayList();
    /**
     * Filled only in attach() with every observer implementing ScrollCallbacks; post() may append
     * more later. The scroll listener is installed only if this is non-empty at attach time.
     */
    public final ArrayList callbacks = new ArrayList();
    public final AppContext.NetworkMonitor.NetworkListener changeListener =
            new AppContext.NetworkMonitor.NetworkListener() {
                @Override
                public final void onNetworkChanged(AppContext.NetworkMonitor monitor) {
                    BaseListController controller = BaseListController.this;
                    // Skips the work entirely while the controller is not marked attached.
                    if (!controller.attached) {
                        return;
                    }
                    // Posted to the container so the callbacks run on the view's thread. The
                    // attached check is repeated inside because the state may change before the
                    // runnable runs.
                    controller.container.post(
                            new Runnable() {
                                @Override
                                public final void run() {
                                    if (controller.attached) {
                                        ArrayList cbs = controller.viewCallbacks;
                                        if (!cbs.isEmpty()) {
                                            for (AutoHideTarget hc : (ArrayList<AutoHideTarget>) cbs) {
                                                hc.onEvent(monitor);
                                            }
                                            if (monitor.isOnline()) {
                                                ViewGroup vg = controller.getRecyclerView();
                                                int count = vg.getChildCount();
                                                for (int i = 0; i < count; i++) {
                                                    View child = vg.getChildAt(i);
                                                    if (child instanceof PanelView) {
                                                        ((PanelView) child).getClass();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                    );
                }
            };
    /**
     * Observers implementing AutoHideTarget; they get onStart after first layout, onHide and
     * onTimeout around scheduleSettle, and onEvent on network changes.
     */
    public final ArrayList viewCallbacks = new ArrayList();
    /**
     * Observers implementing ExtraCallback, collected in attach().
     */
    public final ArrayList extras = new ArrayList();
    public final ArrayList lifecycleCallbacks = new ArrayList();
    /**
     * Set from createLayoutManager() during attach(); attach() throws if that returns null.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Shared snapshot from createState(); refresh() is called before each dispatch so callbacks
     * see current positions, and getState() refreshes it too.
     */
    public ItemsState listState;
    /**
     * Read by the network listener; when false, network changes are ignored.
     */
    public boolean attached = false;
    /**
     * One-shot pre-draw hook; it is nulled and unregistered on its first call.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Extra top offset in pixels for item 0 when usePadding is set; also passed to
     * PanelAdapter.scrollToPanelId in onKey.
     */
    public int paddingTop;
    public ListDelegate delegate;
    public BottomScroll headerProvider;
    public HeaderDecoration headerDecoration;
    public long savedExtent;
    public long savedPosition;
    /**
     * When true, PaddingDecoration is used and takes precedence over HeaderDecoration, even when a
     * header provider is set.
     */
    public boolean usePadding;
    /**
     * True while RecyclerView reports dragging or settling; used to fire notifyScrollStarted and
     * the touch-end dispatch only on transitions.
     */
    public boolean isScrolling;
    /**
     * 0 = setup (checkNotAttached passes, isActiveState throws), 1 = active, 2 = inactive
     * (isActiveState returns false).
     */
    public int state = 0;
    /**
     * Latest estimated scroll speed in density-independent pixels per second, reset to 0 on scroll
     * start and when scrolling stops.
     */
    public float velocity = 0.0F;
    /**
     * Recent (dy, time) samples used for the velocity estimate, oldest first; onScrolled drops
     * entries older than 500 ms.
     */
    public final ArrayList<ScrollSample> samples = new ArrayList<>();
    public boolean laidOut;
    /**
     * When false, attach() skips creating the BrandAutoHideController, so onLayoutReady is never
     * called from it.
     */
    public boolean restoreEnabled = true;
    /**
     * Runs 10 ms after the last scheduleSettle call and sends onTimeout to each view callback
     * while active.
     */
    public final Runnable scrollSettleTask =
            new Runnable() {
                @Override
                public final void run() {
                    BaseListController controller = BaseListController.this;
                    if (!controller.isActiveState()) {
                        return;
                    }
                    ArrayList cbs = controller.viewCallbacks;
                    if (!cbs.isEmpty()) {
                        for (AutoHideTarget target : (ArrayList<AutoHideTarget>) cbs) {
                            target.onTimeout();
                        }
                    }
                }
            };
    public final RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    BaseListController controller = BaseListController.this;
                    if (controller.isActiveState()) {
                        // RecyclerView's scroll states 1 (dragging) and 2 (settling) count as
                        // scrolling; 0 (idle) does not.
                        boolean scrolling = newState == 1 || newState == 2;
                        if (controller.isScrolling != scrolling) {
                            controller.isScrolling = scrolling;
                            if (scrolling) {
                                // Only a direct drag (state 1) is reported as isDrag; a transition
                                // straight to settling reports false.
                                controller.notifyScrollStarted(newState == 1);
                            } else {
                                // On reaching idle, the velocity history is discarded so the next
                                // gesture starts fresh.
                                controller.samples.clear();
                                controller.velocity = 0.0F;
                                ArrayList cbs = controller.callbacks;
                                if (!cbs.isEmpty()) {
                                    // onTouchEnd is where one-shot tasks queued by post() run.
                                    controller.listState.refresh();
                                    for (ScrollCallbacks cb : (ArrayList<ScrollCallbacks>) cbs) {
                                        cb.onTouchEnd(controller.listState);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    BaseListController controller = BaseListController.this;
                    // Horizontal-only scrolls (dy == 0) are ignored, as are events while inactive.
                    if (controller.isActiveState() && dy != 0) {
                        if (!controller.isScrolling) {
                            // Covers programmatic scrolls that move the list without a state
                            // change having been seen first.
                            controller.notifyScrollStarted(false);
                        }
                        float lastVelocity = controller.velocity;
                        // Velocity starts at zero for this event and is set again only if the
                        // sample history supports an estimate.
                        controller.velocity = 0.0F;
                        long now = System.currentTimeMillis();
                        long cutoff = now - 500L;
                        ArrayList<ScrollSample> s = controller.samples;
                        // Samples are in time order, so pruning from the front removes all entries
                        // older than 500 ms.
                        while (!s.isEmpty() && s.get(0).timestamp < cutoff) {
                            s.remove(0);
                        }
                        if (!s.isEmpty()) {
                            // The new sample is appended first, so the walk below includes this
                            // event's dy with age 0.
                            s.add(new ScrollSample((float) dy, now));
                            // Estimate the velocity from the distance scrolled within the recent samples.
                            ScrollSample oldest = null;
                            float distance = 0.0F;
                            // Walks from newest to oldest. Samples younger than 60 ms are summed.
                            // When the previous velocity was non-zero, the oldest of those aged
                            // 30–60 ms becomes the reference point. The first sample aged 60 ms or
                            // more is added and used as reference only if none was chosen, and the
                            // walk stops there.
                            for (int i = s.size() - 1; i >= 0; i--) {
                                ScrollSample smp = s.get(i);
                                long age = now - smp.timestamp;
                                if (age < 60L) {
                                    distance += smp.distance;
                                    if (lastVelocity != 0.0F && age >= 30L) {
                                        oldest = smp;
                                    }
                                    continue;
                                }
                                if (oldest == null) {
                                    distance += smp.distance;
                                    oldest = smp;
                                }
                                break;
                            }

                            // The reference is only ever a sample aged 30 ms or more, so elapsed
                            // is never zero. For example, with samples at now-80 (dy 10), now-40
                            // (dy 20) and now (dy 30), a previous velocity of 0 and density 2:
                            // distance = 60, elapsed = 80, velocity = 60 × 1000 / 2 / 80 = 375
                            // dp/s.
                            if (oldest != null) {
                                long elapsed = now - oldest.timestamp;
                                controller.velocity = distance * 1000.0F
                                        / AppContext.metrics(controller.container.getContext()).density
                                        / elapsed;
                            } else {
                                // With no reference sample, for instance when every sample is
                                // under 60 ms old and the previous velocity was 0, the previous
                                // value is kept.
                                controller.velocity = lastVelocity;
                            }
                        } else {
                            // With an empty history, this event only seeds the list and velocity
                            // stays 0 until a later event.
                            s.add(new ScrollSample((float) dy, now));
                        }

                        ArrayList cbs = controller.callbacks;
                        if (cbs.isEmpty()) {
                            return;
                        }
                        controller.listState.refresh();
                        for (ScrollCallbacks cb : (ArrayList<ScrollCallbacks>) cbs) {
                            // Each scroll step is forwarded with its raw dy, whether it comes from
                            // a drag or a fling.
                            cb.onFling(dy, controller.listState);
                        }
                    }
                }
            };

    /**
     * The owner must be both a ManagedFragment and a HostOwner. The bridge, impression tracker and
     * recycle controller are created here, so the null checks for them in attach() always pass.
     */
    public <TOwner extends ManagedFragment & HostOwner> BaseListController(
            TOwner owner, T container) {
        this.container = container;
        this.owner = owner;
        this.bridge = new HostBridge(this);
        this.decorations =
                new ImpressionTracker(this) {
                };
        this.itemHelper = new ScrollRecycleController(this);
    }

    @Override
    public final ManagedFragment getModel() {
        return this.owner;
    }

    @Override
    public final ItemsState getState() {
        // Refreshes the shared snapshot, so callers always get current positions; listState is set
        // only in attach().
        this.listState.refresh();
        return this.listState;
    }

    @Override
    public final boolean onKey(int keyCode, boolean isRepeat) {
        // Key handling works only when the adapter is a PanelAdapter; it then scrolls to the panel
        // for keyCode, offset by paddingTop. Otherwise it returns false.
        RecyclerView rv = this.getRecyclerView();
        if (rv == null) {
            return false;
        } else {
            RecyclerView.Adapter adapter = rv.getAdapter();
            return adapter instanceof PanelAdapter ? ((PanelAdapter) adapter).scrollToPanelId(
                    keyCode, this.paddingTop, isRepeat) : false;
        }
    }

    /**
     * Defers an action until the list stops scrolling. It returns false for a null action or when
     * the snapshot says the list is not scrolling; otherwise it queues a one-shot ScrollCallbacks
     * that runs the action on the next onTouchEnd and returns true.
     */
    @Override
    public final boolean post(@Nullable Runnable action) {
        if (action == null) {
            return false;
        } else {
            VisibleItemRange state = (VisibleItemRange) this.getState();
            if (!state.isScrolling()) {
                return false;
            } else {
                // The holder is appended to callbacks directly, so it is notified only if the
                // scroll listener was installed in attach().
                this.callbacks.add(new CallbackHolder(this) {
                    public Runnable task;

                    {
                        this.task = action;
                    }

                    @Override
                    public final void onDragState(ItemsState state, boolean isDrag) {
                    }

                    @Override
                    public final void onFling(int deltaY, ItemsState state) {
                    }

                    @Override
                    public final void onTouchEnd(ItemsState state) {
                        Runnable task1 = this.task;
                        if (task1 == null) {
                            return;
                        } else {
                            // The task is cleared before running so a later onTouchEnd does not
                            // run it again; a ListRemover is then posted through AppContext.
                            this.task = null;
                            task1.run();
                            ListRemover remover =
                                    new ListRemover(this);
                            AppContext.post(remover);
                        }
                    }
                });
                return true;
            }
        }
    }

    @Override
    public final RecyclerView getListView() {
        return this.getRecyclerView();
    }

    /**
     * Hook called during attach(); returning null makes attach() throw.
     */
    public abstract LinearLayoutManager createLayoutManager();

    /**
     * Supplies the snapshot type; post() and the brand controller cast it to VisibleItemRange.
     */
    public abstract VisibleItemRange createState();

    /**
     * Hook for subclasses; it has no caller in this class.
     */
    public abstract void onHeaderAttached(BaseListController.HeaderDecoration decoration);

    public abstract RecyclerView getRecyclerView();

    /**
     * Called from attach() only when at least one ScrollCallbacks observer was registered.
     */
    public abstract void setScrollListener(RecyclerView.OnScrollListener listener);

    public abstract void addDecoration(RecyclerView.ItemDecoration decoration);

    public abstract void removeScrollListener(RecyclerView.OnScrollListener listener);

    /**
     * Called from the first pre-draw when the header height differs from the offset
     * HeaderDecoration recorded.
     */
    public abstract void refreshLayout();

    /**
     * Guards every setup method (addCallback, setLabel, initDelegate, attach) so it runs only
     * while the state is 0.
     */
    public final void checkNotAttached() {
        if (this.state != 0) {
            throw new IllegalStateException("attached");
        }
    }

    /**
     * Returns true in state 1 and false in state 2; state 0 throws, so listeners must not run
     * before attach() sets the state.
     */
    public final boolean isActiveState() {
        int s = this.state;
        switch (s) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                throw new IllegalStateException("Invalid state=" + this.state);
        }
    }

    /**
     * Only valid before attach(); null callbacks are dropped silently.
     */
    public final void addCallback(ScrollCallbacks callback) {
        this.checkNotAttached();
        if (callback != null) {
            this.pendingCallbacks.add(callback);
        }
    }

    /**
     * Sums four SessionManager counters. The compound += narrows the long flag version back to
     * int, so the returned long always holds an int-range value.
     */
    public long computeOffset() {
        this.owner.getContext();
        SessionManager sessionManager = SessionManager.instance;
        int popupVersion = sessionManager.getPopupVersion();
        int requestCounter = sessionManager.getRequestCounter();
        int uriVersion = sessionManager.getUriVersion();

        int result = popupVersion + requestCounter + uriVersion;
        long uriFlagVersion = sessionManager.getUriFlagVersion();

        result += uriFlagVersion;
        return result;
    }

    /**
     * Order matters: the state becomes 1 before the subclass hooks run, the observers are sorted
     * before the scroll listener is installed, and the decoration is added before the pre-draw
     * hook measures the header.
     */
    public final void attach() {
        this.checkNotAttached();
        boolean hasHeader = false;
        this.laidOut = false;
        // Set before createLayoutManager so isActiveState() no longer throws if a hook checks it.
        this.state = 1;
        LinearLayoutManager lm = this.createLayoutManager();
        this.layoutManager = lm;
        if (lm == null) {
            throw new IllegalStateException("Set LayoutManager before init.");
        } else {
            this.listState = this.createState();
            ArrayList observers = new ArrayList(10);
            observers.addAll(this.pendingCallbacks);
            // hasHeader is recorded only here, so HeaderDecoration is added only when a header
            // provider was set before attach.
            if (this.headerProvider != null) {
                observers.add(this.headerProvider);
                hasHeader = true;
            }
            if (this.delegate != null) {
                observers.add(this.delegate);
            }
            if (this.decorations != null) {
                observers.add(this.decorations);
            }
            if (this.itemHelper != null) {
                observers.add(this.itemHelper);
            }

            if (this.restoreEnabled) {
                BrandAutoHideController brandAutoHideController =
                        new BrandAutoHideController(this) {
                            @Override
                            public final void finish() {
                                PagerHost host = this.host;
                                ItemsState state = host.getState();
                                if (state != null) {
                                    View lv = host.getListView();
                                    VisibleItemRange vir = (VisibleItemRange) state;
                                    int pos = vir.firstPos;
                                    lv.getContext();
                                    SessionManager sessionManager = SessionManager.instance;
                                    int count = vir.getVisibleCount();
                                    for (int i = 0; i < count; i++) {
                                        Object holder = vir.getItemHolder(i);
                                        if (holder instanceof NodePanel) {
                                            NodePanel nodePanel = (NodePanel) holder;
                                            if (!com.bumptech.glide.i_2.l(
                                                    nodePanel.components)) {
                                                for (NodeComponent nodeComponent : nodePanel.components) {
                                                    if (nodeComponent != null &&
                                                            !com.bumptech.glide.i_2.l(
                                                                    nodeComponent.actions)) {
                                                        for (NodeAction action : nodeComponent.actions) {
                                                            if (action != null &&
                                                                    action.uri != null && action.isActionMatch("normal_move")) {
                                                                String uri = action.uri;
                                                                if (uri.startsWith("app://")) {
                                                                    String field = action.field;
                                                                    if (field == null || !BrandAutoHideController.BRAND_KEYS.contains(
                                                                            field)) {
                                                                        sessionManager.prefetchPage(
                                                                                action.uri);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The first visible position at the time of the scan is
                                    // stored, even when no action was prefetched.
                                    this.lastBrandId = pos;
                                }

                                BaseListController.this.onLayoutReady();
                            }
                        };

                observers.add(brandAutoHideController);
            }

            // One observer can land in several lists if it implements several interfaces.
            // ViewCreatedListener observers are called immediately with the container instead of
            // being stored.
            for (Object o : observers) {
                if (o instanceof ScrollCallbacks) {
                    this.callbacks.add(o);
                }
                if (o instanceof AutoHideTarget) {
                    this.viewCallbacks.add(o);
                }
                if (o instanceof ExtraCallback) {
                    this.extras.add(o);
                }
                if (o instanceof PagerHost.ViewCreatedListener) {
                    PagerHost.ViewCreatedListener listener = (PagerHost.ViewCreatedListener) o;
                    listener.onViewCreated(this.container);
                }
            }

            if (!this.callbacks.isEmpty()) {
                this.setScrollListener(this.scrollListener);
            }

            // Padding and header decoration are mutually exclusive, and padding wins if both are
            // configured.
            if (this.usePadding) {
                this.addDecoration(new PaddingDecoration());
            } else if (hasHeader) {
                this.addDecoration(
                        this.headerDecoration = new HeaderDecoration());
            }

            // laidOut is reset to false at the top of attach(), so this block always runs here.
            if (!this.laidOut) {
                this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public final boolean onPreDraw() {
                        BaseListController controller = BaseListController.this;
                        boolean isActive = controller.isActiveState();
                        boolean result = true;
                        // Only the first pre-draw while active does work; laidOut blocks repeats.
                        if (isActive &&
                                !controller.laidOut) {
                            controller.laidOut = true;
                            HeaderDecoration hd =
                                    controller.headerDecoration;
                            boolean proceed = true;
                            if (hd != null) {
                                BottomScroll hp = controller.headerProvider;
                                // HeaderDecoration stores the header height it last applied. If
                                // the header now reports a different height, item 0's offset is
                                // stale.
                                boolean needRefresh =
                                        hp != null &&
                                                hd.offset !=
                                                        hp.getViewHeight();
                                if (needRefresh) {
                                    // The header height changed since the decoration was measured.
                                    controller.refreshLayout();
                                    // Returning false from onPreDraw cancels this frame, so the
                                    // stale layout is never drawn before refreshLayout takes
                                    // effect.
                                    proceed = false;
                                }
                            }

                            ArrayList cbs = controller.viewCallbacks;
                            if (!cbs.isEmpty()) {
                                // View callbacks get onStart on the first pass whether or not the
                                // frame is cancelled.
                                for (AutoHideTarget target : (ArrayList<AutoHideTarget>) cbs) {
                                    target.onStart();
                                }
                            }

                            if (!proceed) {
                                result = false;
                            }
                        }
                        ViewTreeObserver.OnPreDrawListener listener =
                                controller.preDrawListener;

                        // The listener removes itself on its first call, even if the controller is
                        // inactive, so it fires at most once per attach.
                        if (listener != null) {
                            controller.preDrawListener = null;
                            controller.container.getViewTreeObserver().removeOnPreDrawListener(listener);
                        }

                        return result;
                    }
                };

                this.container.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
            }
        }
    }

    /**
     * Runs through lifecycleCallbacks, which this class never fills itself.
     */
    public void dispatchStart() {
        if (!this.lifecycleCallbacks.isEmpty()) {
            for (Lifecycle l : (ArrayList<Lifecycle>) this.lifecycleCallbacks) {
                l.onStart();
            }
        }
    }

    public void dispatchStop() {
        if (!this.lifecycleCallbacks.isEmpty()) {
            for (Lifecycle l : (ArrayList<Lifecycle>) this.lifecycleCallbacks) {
                l.onStop();
            }
        }
    }

    /**
     * Resets the velocity history and seeds it with a zero-distance sample stamped now, so the
     * first onScrolled call takes the estimation branch. It also hides the add-album control on
     * every component header in the visible panels.
     */
    public final void notifyScrollStarted(boolean isDrag) {
        ArrayList<ScrollSample> sampleList = this.samples;
        sampleList.clear();
        this.velocity = 0.0F;
        sampleList.add(new ScrollSample(0.0F, System.currentTimeMillis()));
        RecyclerView rv = this.getRecyclerView();
        int count = rv.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = rv.getChildAt(i);
            if (child instanceof PanelView) {
                PanelView pv = (PanelView) child;
                List<ComponentViewHolder> holders = pv.getComponents();
                Iterator<ComponentViewHolder> holderIt = holders.iterator();
                while (holderIt.hasNext()) {
                    ComponentViewHolder holder = holderIt.next();
                    FeedClipHolder headerView = holder.headerView;
                    if (headerView != null) {
                        headerView.hideAddAlbum();
                    }
                }
            }
        }
        if (this.callbacks.isEmpty()) {
            return;
        }
        // Dispatches onDragState to each scroll callback with a fresh snapshot and whether the
        // scroll began as a drag.
        this.listState.refresh();
        Iterator callbackIt = this.callbacks.iterator();
        while (callbackIt.hasNext()) {
            ScrollCallbacks callback = (ScrollCallbacks) callbackIt.next();
            callback.onDragState(this.listState, isDrag);
        }
    }

    /**
     * Sends onHide to all view callbacks, then reschedules the settle task. Removing the pending
     * runnable first means rapid calls leave one onTimeout, 10 ms after the last call.
     */
    public final void scheduleSettle() {
        if (!this.isActiveState()) {
            return;
        }
        if (!this.viewCallbacks.isEmpty()) {
            Iterator viewCallIt = this.viewCallbacks.iterator();
            while (viewCallIt.hasNext()) {
                AutoHideTarget handler = (AutoHideTarget) viewCallIt.next();
                handler.onHide();
            }
        }
        View container = this.container;
        Runnable scrollRunn = this.scrollSettleTask;
        container.removeCallbacks(scrollRunn);
        container.postDelayed(scrollRunn, 10);
    }

    /**
     * While active, asks each visible PanelView to sync its component states; other child views
     * are skipped.
     */
    public void stopAllItems() {
        if (!this.isActiveState()) {
            return;
        }
        RecyclerView rv = this.getRecyclerView();
        int childCount = rv.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = rv.getChildAt(i);
            if (childAt instanceof PanelView) {
                PanelView panelView = (PanelView) childAt;
                panelView.syncComponentStates();
            }
        }
    }

    /**
     * Called by the brand controller's finish() after its prefetch scan; the default does nothing.
     */
    public void onLayoutReady() {
    }

    /**
     * Sets the screen name on the impression tracker; only allowed before attach.
     */
    public final void setLabel(String label) {
        this.checkNotAttached();
        this.decorations.setScreenName(label);
    }

    /**
     * Drops any header set before: no header follows the list and no top padding is added.
     */
    public final void resetHeader() {
        this.headerProvider = null;
        this.usePadding = false;
        this.paddingTop = 0;
    }

    /**
     * Requires the concrete subclass to implement RecyclerHost; otherwise the cast throws
     * ClassCastException. The same object is passed as both list host and video host.
     */
    public final void initDelegate() {
        this.checkNotAttached();
        RecyclerHost recyclerHost;
        this.delegate =
                new ListDelegate(recyclerHost = (RecyclerHost) this, recyclerHost);
    }

    /**
     * Does nothing when the subclass has no RecyclerView.
     */
    public final void scrollToTop(boolean smooth) {
        RecyclerView lv = this.getRecyclerView();
        if (lv == null) {
            return;
        } else {
            if (smooth) {
                lv.smoothScrollToPosition(0);
            } else {
                lv.scrollToPosition(0);
            }
        }
    }

    /**
     * One scroll step: dy in pixels and the wall-clock time in milliseconds it was seen.
     */
    public static final class ScrollSample {
        public final float distance;
        public final long timestamp;

        public ScrollSample(float distance, long timestamp) {
            this.distance = distance;
            this.timestamp = timestamp;
        }
    }

    /**
     * Reads paddingTop at layout time, so a changed value applies on the next layout pass.
     */
    public final class PaddingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public final void getItemOffsets(Rect outRect, int position,
                                         RecyclerView parent) {
            super.getItemOffsets(outRect, position, parent);
            if (position == 0) {
                outRect.top += BaseListController.this.paddingTop;
            }
        }
    }

    public final class HeaderDecoration extends RecyclerView.ItemDecoration {
        /**
         * Header height last applied to item 0; the first pre-draw compares it with the provider's
         * current height.
         */
        public int offset;

        @Override
        public final void getItemOffsets(Rect outRect, int position,
                                         RecyclerView parent) {
            super.getItemOffsets(outRect, position, parent);
            // Only item 0 is shifted. With no header provider, the offset is left as is.
            if (position == 0) {
                BottomScroll hp = BaseListController.this.headerProvider;
                if (hp != null) {
                    int viewHeight = hp.getViewHeight();
                    this.offset = viewHeight;
                    outRect.top += viewHeight;
                }
            }
        }
    }

    // Visible item range snapshot.
    public abstract static class ItemsState implements PagerHost.ItemChecker {
        public abstract void refresh();
    }

    /**
     * Owner contract required by the constructor's TOwner bound.
     */
    public interface HostOwner {
        BaseListController<?> getLoadController();
    }

    public static final class HostBridge implements NodeViewHost.OptionalTag {
        public final HashMap viewMap = new HashMap();
        public final BaseListController<?> host;

        public HostBridge(BaseListController<?> host) {
            this.host = host;
        }

        // Tracks per-view registrations for panel views.
        public static final class BindingState implements NodeViewHost.ViewHolderHost, NodeViewHost {
            /**
             * VideoSpecs to register with the delegate for this anchor on bind(); non-null also
             * marks that unbind() must remove video targets.
             */
            public ArrayList pendingActions;
            /**
             * Component group whose views bind() registers with the impression tracker; non-null
             * also makes unbind() end impressions.
             */
            public ComponentGroup pendingAction;
            /**
             * Makes bind() and unbind() idempotent: each works only on a state change.
             */
            public boolean bound;
            public final HostBridge bridge;
            public final BaseListController<?> hostRef;
            public View anchor;

            public BindingState(HostBridge bridge, PanelView anchor) {
                this.bridge = bridge;
                this.hostRef = bridge.host;
                this.anchor = anchor;
            }

            /**
             * Undoes bind() for the current anchor. Video targets are removed from the delegate's
             * map by anchor, click listeners are cleared, loaded movies are released, and tracked
             * views are removed from the impression tracker.
             */
            @Override
            public final void unbind() {
                if (!this.bound) {
                    return;
                }
                this.bound = false;
                if (this.pendingActions != null) {
                    ListDelegate delegate = this.hostRef.delegate;
                    if (delegate != null) {
                        View anchor = this.anchor;
                        List targets = (List) delegate.playerTargets.remove(anchor);
                        if (targets != null) {
                            VideoAutoplayBehavior.VideoPlaybackController videoController = delegate.videoController;
                            VideoAutoplayBehavior.VideoTarget current = videoController.currentTarget;
                            for (VideoAutoplayBehavior.VideoTarget target
                                    : (List<VideoAutoplayBehavior.VideoTarget>) targets) {
                                View clickView = target.clickView;
                                if (clickView != null) {
                                    clickView.setOnClickListener(null);
                                }

                                target.longCautionListener = null;
                                target.cancelBinding();
                                MoviePlaybackHelper loadedMovie = target.loadedMovie;
                                if (loadedMovie != null) {
                                    loadedMovie.release();
                                    target.loadedMovie = null;
                                }

                                // If the target being dropped is playing, playback stops unless
                                // the delegate is active and can switch to another visible target;
                                // the || short-circuits so selection is tried only when active.
                                if (target == current && (!delegate.isActive() ||
                                        !delegate.selectVisibleTarget())) {
                                    videoController.stopPlayback(false);
                                }
                            }
                        }
                    }
                }

                if (this.pendingAction != null) {
                    ImpressionTracker handler = this.hostRef.decorations;
                    if (handler != null) {
                        View anchor = this.anchor;
                        List views = (List) handler.viewsByHolder.remove(anchor);
                        if (views != null) {
                            for (ImpressionTracker.TrackedView tracked
                                    : (List<ImpressionTracker.TrackedView>) views) {
                                // Only views that reached an impression are ended and dropped from
                                // trackedViews; the others leave only the per-anchor map.
                                if (tracked.getImpressed()) {
                                    tracked.endImpression();
                                    handler.trackedViews.remove(tracked);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public final void bind() {
                if (this.bound) {
                    return;
                }
                if (this.pendingActions != null && this.hostRef.delegate != null) {
                    for (VideoSpec spec : (ArrayList<VideoSpec>) this.pendingActions) {
                        this.hostRef.delegate.registerTarget(this.anchor, spec);
                    }
                }
                ComponentGroup pendingAction = this.pendingAction;
                if (pendingAction != null) {
                    ImpressionTracker tracker = this.hostRef.decorations;
                    if (tracker != null) {
                        tracker.addViews(this.anchor, pendingAction);
                    }
                }
                this.bound = true;
            }

            @Override
            public final BindingState getBinding() {
                return this;
            }

            /**
             * Unbinds first so the registrations are removed while the pending data is still
             * present.
             */
            @Override
            public final void clear() {
                this.unbind();
                this.pendingActions = null;
                this.pendingAction = null;
            }

            @Override
            public final void setAnchor(View newAnchor, boolean autoRebind) {
                if (newAnchor == this.anchor) {
                    return;
                }
                this.unbind();
                this.anchor = newAnchor;
                if (autoRebind) {
                    this.bind();
                }
            }

            /**
             * Shows a confirm dialog with the positive and negative labels. If the owner is a
             * HostFragmentProvider with a non-null host fragment, that fragment shows it instead.
             */
            public final boolean confirm(String message, int requestId,
                                         ToggleListener listener) {
                ManagedFragment model = this.bridge.host.owner;

                if (model instanceof HostFragmentProvider) {
                    ManagedFragment hostFragment = ((HostFragmentProvider) model).getHostFragment();
                    if (hostFragment != null) {
                        model = hostFragment;
                    }
                }

                return model.showConfirmDialog(R.string.label_dialog_positive,
                        R.string.label_dialog_negative, requestId,
                        message, listener);
            }
        }
    }

}
