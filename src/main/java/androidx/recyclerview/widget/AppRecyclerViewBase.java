/*
 * Extends RecyclerView with position caching, load-more detection and fling control, and sits in
 * the RecyclerView package so it can read package-private members such as mLayout, mRecycler,
 * mViewFlinger and mGapWorker. First/last visible positions and each child's window Y are cached
 * against a scroll generation number, which is bumped when layout or scrolling is entered and when
 * it is left. During scrolling, detectLoadMore calls the onLoadMore hook once the last item comes
 * into view and records the current fling velocity. When items are appended, onAppended uses that
 * velocity to fling a bounded distance through the view flinger's OverScroller, which is fetched
 * by reflection.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;

import app.panel.DetachTask;
import app.panel.PanelAdapter;

import app.view.DateFormats;
import app.view.IndexRange;
import app.view.ViewUtils;

import app.list.OnWindowDetachedListener;
import app.scroll.ScrollPosition;

/**
 * RecyclerView with:
 * <ul>
 * <li>visible positions and window locations cached per scroll generation</li>
 * <li>load-more detection</li>
 * <li>fling after append</li>
 * </ul>
 */
public abstract class AppRecyclerViewBase extends RecyclerView {

    /**
     * Picks the pixel offset from the container start at which a scrolled-to item is placed.
     */
    public static interface ItemOffsetStrategy {

        int getOffset(int containerSize, int itemSize);

        int getDefaultOffset(int containerSize);

        /**
         * Centers the item when its size is known, for example container 1000 and item 200 gives
         * 400, and otherwise places it a quarter in, so 1000 gives 250.
         */
        ItemOffsetStrategy DEFAULT = new ItemOffsetStrategy() {
            @Override
            public int getOffset(int containerSize, int itemSize) {
                return (containerSize - itemSize) / 2;
            }

            @Override
            public int getDefaultOffset(int containerSize) {
                return containerSize / 4;
            }
        };
    }

    /**
     * Holds visible positions that stay valid only while both the layout manager and the
     * generation match; -1 means the value has not been computed yet.
     */
    public static class ItemPositions {

        public RecyclerView.LayoutManager layout;
        public int generation;
        public int firstVisible = -1;
        public int lastVisible = -1;

        private ItemPositions() {
        }

        /**
         * Clears both positions when either key changes, so the next find call asks the layout
         * manager again instead of returning a value from an older scroll state.
         */
        public void update(RecyclerView.LayoutManager layout, int generation) {
            if (this.layout != layout || generation != this.generation) {
                this.layout = layout;
                this.generation = generation;
                firstVisible = -1;
                lastVisible = -1;
            }
        }
    }

    /**
     * Per-view window Y, stored in the view's tag and valid only for the generation it was
     * computed in.
     */
    public static class LocationCache {

        public int generation;
        public int y;

        private LocationCache() {
        }
    }

    private static final boolean DEBUG_CACHE = false;

    /**
     * Holds the GapWorker taken away on attach so that detach can put it back.
     */
    private GapWorker mLastGapWorker;

    private OnWindowDetachedListener mOnWindowDetachedListener;

    /**
     * Loading-more control settings.
     */
    private boolean mLoadMoreCalled = false;
    /**
     * Item count seen on the previous load-more check; a rise after onLoadMore re-arms detection.
     */
    private int mLastTotalItemCount = 0;
    /**
     * Fling velocity captured when onLoadMore fired; onAppended reads it to size its fling.
     */
    private float mLastLoadMoreVelocity;
    private boolean mLoadMoreEnabled = false;

    /**
     * Scroll-state control settings.
     */
    private int mScrollGeneration = 0;
    /**
     * Static, so every instance draws generations from one counter and a number seen by one view
     * is not reused by another until it wraps.
     */
    private static int mScrollGenerationGlobal = 0;
    private final ItemPositions mItemPositions = new ItemPositions();

    /**
     * Fling control settings.
     */
    private OverScroller mFlingScroller;
    /**
     * Shared across instances: either the reflected Field or a plain Object marking that the
     * lookup found nothing.
     */
    private static Object viewFlingerScroller = null;

    /**
     * Layout request reserved by ensureRequestLayout().
     */
    private boolean mRequestLayoutReserved;

    public AppRecyclerViewBase(Context context) {
        super(context);
    }

    public AppRecyclerViewBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppRecyclerViewBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds a holder and its view type to a view's layout params by hand; the params must already
     * be RecyclerView.LayoutParams or the cast throws.
     */
    public static void attach(final View view, final ViewHolder viewHolder, int viewType) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ((LayoutParams) params).mViewHolder = viewHolder;
        viewHolder.mItemViewType = viewType;
    }

    /**
     * Resets the bound holder and the params' dirty flags; views whose params are of another type
     * are left as they are.
     */
    public static void clear(final View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LayoutParams) {
            LayoutParams recyclerParams = (LayoutParams) params;
            ViewHolder viewHolder = recyclerParams.mViewHolder;
            if (viewHolder != null) {
                viewHolder.resetInternal();
                recyclerParams.mViewHolder = null;
            }
            recyclerParams.mPendingInvalidate = false;
            recyclerParams.mInsetsDirty = false;
        }
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> outChildren) {
        // Children are not exposed to accessibility.
    }

    /**
     * Requests layout and reserves another request for the next
     * stopInterceptRequestLayout() if this one was not taken.
     */
    public void ensureRequestLayout() {
        requestLayout();
        // When requestLayout was intercepted, isLayoutRequested stays false, so the request is
        // reserved for stopInterceptRequestLayout to retry.
        mRequestLayoutReserved = !isLayoutRequested();
    }

    /**
     * Returns -1 (NO_POSITION) for non-linear layouts; otherwise it queries the layout manager at
     * most once per generation.
     */
    public int findFirstVisibleItemPosition() {
        LayoutManager layout = mLayout;
        if (!(layout instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        mItemPositions.update(layout, mScrollGeneration);
        if (mItemPositions.firstVisible == RecyclerView.NO_POSITION) {
            mItemPositions.firstVisible =
                    ((LinearLayoutManager) mLayout).findFirstVisibleItemPosition();
        }
        return mItemPositions.firstVisible;
    }

    public int findLastVisibleItemPosition() {
        LayoutManager layout = mLayout;
        if (!(layout instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        mItemPositions.update(layout, mScrollGeneration);
        if (mItemPositions.lastVisible == RecyclerView.NO_POSITION) {
            mItemPositions.lastVisible =
                    ((LinearLayoutManager) mLayout).findLastVisibleItemPosition();
        }
        return mItemPositions.lastVisible;
    }

    /**
     * Caches the flinger's scroller per instance and runs the reflective field lookup at most once
     * per process, since the result is stored in the static field.
     */
    public OverScroller getFlingScroller() {
        final boolean lookupScroller = mFlingScroller == null;
        if (lookupScroller) {
            Object retriever = viewFlingerScroller;
            if (retriever == null) {
                // Look up the field once; a plain Object marks a failed lookup.
                retriever = DateFormats.findFieldInHierarchy(
                        mViewFlinger.getClass(), "mOverScroller", Object.class);
                if (retriever == null) {
                    retriever = new Object();
                }
                viewFlingerScroller = retriever;
            }
            // A failed lookup leaves the marker Object, so the result stays null without searching
            // again.
            if (retriever instanceof Field) {
                try {
                    // Errors are swallowed and the result stays null, so the read is tried again
                    // on the next call.
                    mFlingScroller = (OverScroller) ((Field) retriever).get(mViewFlinger);
                } catch (Throwable tr) {
                }
            }
        }
        return mFlingScroller;
    }

    /**
     * Null when no scroller is available or it has finished, so callers can tell "not flinging"
     * apart from a velocity of zero.
     */
    public Float getFlingVelocityOrNull() {
        OverScroller flipper = getFlingScroller();
        if (flipper != null && !flipper.isFinished()) {
            return flipper.getCurrVelocity();
        } else {
            return null;
        }
    }

    public int getItemCount() {
        final Adapter<?> adapter = mAdapter;
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /**
     * Starts from the first child that has a layout position and lowers that start with any cached
     * holder whose position is non-negative; the count is the child count plus the cache size.
     */
    public IndexRange getLayoutPositionRangeIncludingCache() {
        int offset, count, min;
        offset = Integer.MAX_VALUE;
        for (count = getChildCount(), min = 0; min < count; min++) {
            int pos = getChildLayoutPosition(getChildAt(min));
            if (pos != RecyclerView.NO_POSITION) {
                offset = Math.min(pos, offset);
                break;
            }
        }
        // The recycler's cached views are still bound to positions, so they widen the range beyond
        // the attached children.
        Collection<ViewHolder> cachedViews = mRecycler.mCachedViews;
        if (!cachedViews.isEmpty()) {
            count += cachedViews.size();
            for (ViewHolder invalidHolder : cachedViews) {
                if (invalidHolder == null) {
                    continue;
                }
                final int pos = invalidHolder.getLayoutPosition();
                if (pos >= 0) {
                    offset = Math.min(pos, offset);
                }
            }
        }
        // EMPTY when there are no views, or when neither children nor cache gave a usable
        // position.
        return (count == 0 || offset == Integer.MAX_VALUE) ?
                IndexRange.EMPTY : new IndexRange(offset, count);
    }

    /**
     * Offset is the last visible child's bottom minus the height plus the bottom padding; for
     * example height 1000, padding 20 and bottom 1050 give 70.
     */
    public ScrollPosition getListBottomPosition() {
        final LayoutManager layout = getLayoutManager();
        if (!(layout instanceof LinearLayoutManager)) {
            return null;
        }
        final LinearLayoutManager linear = (LinearLayoutManager) layout;
        int position = linear.findLastVisibleItemPosition();
        if (position < 0) {
            return null;
        }
        View child = linear.findViewByPosition(position);
        if (child == null) {
            return null;
        }
        return new ScrollPosition(position,
                child.getBottom() - getHeight() + getPaddingBottom());
    }

    public ScrollPosition getListPosition() {
        return getListPositionImpl(true);
    }

    public ScrollPosition getListTopPosition() {
        return getListPositionImpl(false);
    }

    /**
     * During layout, or without a layout manager, positions are unstable, so the value is measured
     * fresh and not cached.
     */
    public int getLocationYInWindow(final View view) {
        if (isComputingLayout() || mLayout == null) {
            // Shared buffer, so only the value read from it right away may be relied on.
            int[] location = ViewUtils.locationBuffer;
            view.getLocationInWindow(location);
            return location[1];
        }
        // A cache that matches the current generation is returned without measuring; otherwise it
        // is refreshed in place.
        LocationCache cache = (LocationCache) view.getTag(R.id.window_location);
        if (cache == null) {
            cache = new LocationCache();
            view.setTag(R.id.window_location, cache);
        } else if (cache.generation == mScrollGeneration) {
            return cache.y;
        }
        cache.generation = mScrollGeneration;
        int[] location = ViewUtils.locationBuffer;
        view.getLocationInWindow(location);
        return cache.y = location[1];
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    /**
     * Flings past the old end so newly appended items scroll into view, with distance and speed
     * chosen from the view size and the velocity recorded at load time.
     */
    public void onAppended() {
        LayoutManager layout = mLayout;
        if (!(layout instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linear = (LinearLayoutManager) layout;
        final int count = getItemCount();
        // For example, first visible 10 with 5 children and 15 items means nothing lies beyond the
        // visible window.
        if (count <= linear.getChildCount() + findFirstVisibleItemPosition()) {
            // Nothing was appended beyond the visible items
            return;
        }
        final boolean horizontal = linear.getOrientation() == LinearLayoutManager.HORIZONTAL;
        // With no recorded velocity it falls back to 1500, which takes the faster branch: at
        // height 1200 this gives min(1500, 2000) = 1500 and an offset of 400.
        final int velocity = mLastLoadMoreVelocity > 0.f ? (int) mLastLoadMoreVelocity : 1500;
        final int size = horizontal ? getWidth() : getHeight();
        if (size <= 0) {
            return;
        }
        int duration;
        int offset;
        // The value named duration is what tryFling later receives as its velocity.
        if (velocity < 1000) {
            duration = 1000;
            offset = size / 4;
        } else {
            duration = Math.min(velocity, 2000);
            offset = size / 3;
        }
        // Measures the item just past the visible end, or the last visible one when that item is
        // not laid out, and flings by its size, capped at the view size.
        int index = findLastVisibleItemPosition() + 1;
        if (index < count) {
            View view = linear.findViewByPosition(index);
            if (view == null) {
                view = linear.findViewByPosition(index - 1);
            }
            if (view != null) {
                offset = Math.min(horizontal ? view.getWidth() : view.getHeight(), size);
                // For example, an item 700 tall in a 1200 tall view exceeds 600, so the value
                // rises to 3000 for the longer distance.
                if (offset > size / 2) {
                    duration = 3000;
                }
            }
        }
        if (horizontal) {
            // Only one axis moves; the other gets zero velocity and zero bound.
            tryFling(duration, 0, offset, 0);
        } else {
            tryFling(0, duration, 0, offset);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing this view from the GapWorker and clearing the field turns off prefetch while
        // the view is attached.
        mLastGapWorker = mGapWorker;
        if (mLastGapWorker != null) {
            mLastGapWorker.remove(this);
            mGapWorker = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Restored before super runs, so the superclass detach sees the worker it was registered
        // with.
        mGapWorker = mLastGapWorker;
        mLastGapWorker = null;
        super.onDetachedFromWindow();
        OnWindowDetachedListener listener = mOnWindowDetachedListener;
        if (listener != null) {
            // The listener must be a PanelAdapter or this cast throws; the work is posted to run
            // later rather than during detach.
            PanelAdapter adapter = (PanelAdapter) listener;
            DetachTask task = new DetachTask(adapter);
            AppContext.post(task);
        }
    }

    @Override
    public void onEnterLayoutOrScroll() {
        // Bumped both before and after, so values cached while layout or scrolling runs are not
        // reused once it ends.
        incrementScrollGeneration();
        super.onEnterLayoutOrScroll();
    }

    @Override
    public void onExitLayoutOrScroll() {
        super.onExitLayoutOrScroll();
        incrementScrollGeneration();
    }

    /**
     * @see #detectLoadMore()
     */
    public void onLoadMore() {
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mLoadMoreEnabled) {
            detectLoadMore();
        }
    }

    public void onTransformationChanged() {
        // Invalidates cached positions and locations
        incrementScrollGeneration();
    }

    /**
     * Delegates to the app's layout manager when present; a plain linear layout scrolls with the
     * strategy's default offset.
     */
    public void scrollToPosition(final int position, final boolean smooth, ItemOffsetStrategy strategy) {
        LayoutManager layout = getLayoutManager();
        if (strategy == null) {
            strategy = ItemOffsetStrategy.DEFAULT;
        }
        if (layout instanceof AppLinearLayoutManagerBase) {
            ((AppLinearLayoutManagerBase) layout).scrollToPosition(
                    this, position, smooth, strategy);
            return;
        }
        if (layout instanceof LinearLayoutManager) {
            // For example, a height of 800 with the default strategy puts the item 200 pixels from
            // the top.
            int offset = strategy.getDefaultOffset(getHeight());
            ((LinearLayoutManager) layout).scrollToPositionWithOffset(position, offset);
            return;
        }
        if (smooth) {
            scrollToPosition(position);
        } else {
            scrollToPosition(position);
        }
    }

    @Override
    public void sendAccessibilityEventUnchecked(final AccessibilityEvent event) {
        // Accessibility events are not sent.
    }

    /**
     * Ignores null or negative positions and non-linear layouts, so it can take what
     * getListPosition returns directly.
     */
    public void setListPosition(ScrollPosition position) {
        if (position == null || position.position < 0) {
            return;
        }
        LayoutManager layout = getLayoutManager();
        if (!(layout instanceof LinearLayoutManager)) {
            return;
        }
        ((LinearLayoutManager) layout).scrollToPositionWithOffset(
                position.position, position.offset);
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (mLoadMoreEnabled == loadMoreEnabled) {
            return;
        }
        mLoadMoreEnabled = loadMoreEnabled;
        // Re-arms detection, so toggling allows onLoadMore to fire again at the same end.
        mLoadMoreCalled = false;
    }

    public void setOnWindowDetachedListener(OnWindowDetachedListener listener) {
        mOnWindowDetachedListener = listener;
    }

    @Override
    public void setScrollState(int state) {
        // Look the scroller up again once scrolling starts from idle
        int lastState = getScrollState();
        // Leaving idle clears the cached scroller so it is read from the flinger again for the new
        // scroll.
        if (lastState != state && lastState == SCROLL_STATE_IDLE) {
            mFlingScroller = null;
        }
        super.setScrollState(state);
    }

    @Override
    public void stopInterceptRequestLayout(boolean afterScroll) {
        super.stopInterceptRequestLayout(afterScroll);
        // Retries only when super did not already run a deferred layout, and keeps the reservation
        // while the request is still not taken.
        if (!mLayoutWasDefered && mRequestLayoutReserved) {
            // Retries the layout request reserved by ensureRequestLayout().
            requestLayout();
            mRequestLayoutReserved = !isLayoutRequested();
        }
    }

    /**
     * Starts a fling through the view flinger and bounds its scroller to the given distances.
     * @return true if the scroller is flinging
     */
    public boolean tryFling(int velocityX, int velocityY, int maxX, int maxY) {
        // Without the reflected scroller no fling can be bounded, so it reports false.
        OverScroller flipper = getFlingScroller();
        if (flipper == null) {
            return false;
        }
        // Starts the flinger first so it drives the animation; if its scroller then reports
        // finished, the fling did not start.
        mViewFlinger.fling(velocityX, velocityY);
        if (flipper.isFinished()) {
            return false;
        }
        // Restarts the scroller from zero with min and max equal, so the fling ends exactly at
        // maxX and maxY pixels.
        flipper.fling(0, 0, velocityX, velocityY, maxX, maxX, maxY, maxY);
        return true;
    }

    /**
     * Called on each scroll while enabled; fires onLoadMore once per end reached until the item
     * count grows.
     */
    private void detectLoadMore() {
        LayoutManager layout = mLayout;
        if (!(layout instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "detectLoadMore : LayoutManager should be LinearLayoutManager");
        }
        LinearLayoutManager linear = (LinearLayoutManager) layout;
        final int itemCount = this.getItemCount();
        final int visibleCount = linear.getChildCount();
        final int firstVisibleItem = findFirstVisibleItemPosition();

        // Growth since the last check means the previous request delivered items, so detection is
        // re-armed and the old velocity dropped.
        if (mLoadMoreCalled && itemCount > mLastTotalItemCount) {
            mLoadMoreCalled = false;
            mLastTotalItemCount = itemCount;
            mLastLoadMoreVelocity = 0.f;
        }

        // Fires once the last item's index falls inside the visible window; for example 20 items,
        // 6 children and first visible 14 give 14 <= 14.
        if (itemCount - visibleCount <= firstVisibleItem && !mLoadMoreCalled) {
            mLoadMoreCalled = true;
            Float velocity = getFlingVelocityOrNull();
            mLastLoadMoreVelocity = velocity != null ? velocity : 0.f;
            onLoadMore();
        }

        // Updated on every check, so the growth test compares against the previous scroll
        // callback.
        mLastTotalItemCount = itemCount;
    }

    /**
     * With the flag set it prefers the first fully visible item and falls back to the first partly
     * visible one; without the flag it uses the first visible item.
     */
    private ScrollPosition getListPositionImpl(boolean bottom) {
        final LayoutManager layout = getLayoutManager();
        if (!(layout instanceof LinearLayoutManager)) {
            return null;
        }
        final LinearLayoutManager linear = (LinearLayoutManager) layout;
        int position = bottom ? linear.findFirstCompletelyVisibleItemPosition() : NO_POSITION;
        if (position < 0) {
            position = linear.findFirstVisibleItemPosition();
            if (position < 0) {
                return null;
            }
        }
        View child = linear.findViewByPosition(position);
        if (child == null) {
            return null;
        }
        // The offset is relative to the padded top, the same form scrollToPositionWithOffset takes
        // in setListPosition.
        return new ScrollPosition(position, child.getTop() - getPaddingTop());
    }

    /**
     * Wraps to 0 before overflow, so the next value is 1 and generation 0 of a fresh cache is not
     * matched by chance right after the wrap.
     */
    private void incrementScrollGeneration() {
        if (mScrollGenerationGlobal == Integer.MAX_VALUE) {
            mScrollGenerationGlobal = 0;
        }
        mScrollGeneration = ++mScrollGenerationGlobal;
    }

    /**
     * Returns null for views whose params are not RecyclerView.LayoutParams.
     */
    public static ViewHolder viewHolderFrom(final View view) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof LayoutParams ?
                ((LayoutParams) params).mViewHolder : null;
    }

}
