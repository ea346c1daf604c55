/*
 * Pages a horizontal strip of adapter items. populate keeps activeItems, a map from position to
 * adapter item, filled for the positions within offscreenPageLimit of currentIndex. onLayout
 * places each page at its position times the client width. Touch handling moves the scroll by
 * hand, then endDrag picks a target page, and scrollToItem either settles there through the
 * scroller, which computeScroll steps each frame, or jumps. Every scroll step reaches the
 * page-change listeners and the page transformer through pageScrolled. A change of currentIndex is
 * always followed by populate before the scroll, so the target page exists by then.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.view.IntSparseMap;

/**
 * Horizontal pager: pages sit side by side one client width apart, the scroll position picks the
 * page shown, and the pages around the current index are kept alive by the adapter.
 */
public class ViewPagerBase extends ViewGroup {

    public static final Interpolator sInterpolator = new DecelerateInterpolator(2f);

    /**
     * Drives smooth settles; computeScroll reads its current x each frame until it finishes.
     */
    public final AnimationSyncScroller scroller;
    public PagerState pagerState;
    /** 1 while a touch drag moves the pages, else 0. */
    public int scrollMode;
    /** 0 idle, 1 dragging, 2 settling. */
    public int scrollState;
    /**
     * Index of the selected page; jumpToItem and endDrag always clamp it to [0, count - 1] before
     * storing it.
     */
    public int currentIndex;
    /** While set, populate drops no page (it still adds the pages now within reach). */
    public boolean childrenFrozen;
    /** Neighbours show in the padding, so one more page is kept on each side. */
    public boolean peekMode;
    public PageTransformer currentTransformer;
    public int drawingOrder;
    public PageDrawingHelper pageDrawingHelper;
    public PagerAdapterObserver adapter;
    public int offscreenPageLimit = 1;
    /**
     * 0 turns the feature off; any other value is passed to the adapter for every active item
     * while scrollState is not idle.
     */
    public int layerTypeOnScroll;
    /**
     * Position to adapter item for every page currently alive; keys are adapter positions, not
     * child indexes.
     */
    public final IntSparseMap<Object> activeItems = new IntSparseMap<>();
    public final ArrayList<OnPageChangeListener> listeners = new ArrayList<>();
    public final int touchSlop;
    public VelocityTracker velocityTracker;
    /**
     * X of the previous touch event; each drag step scrolls by the difference between it and the
     * new x.
     */
    public float lastX;
    /**
     * downX and downY are where the gesture began, used to tell a horizontal drag past the touch
     * slop from a vertical one.
     */
    public float downX;
    public float downY;

    public ViewPagerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new AnimationSyncScroller(this, context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public static final class PagerState {
        /** Scroller's private start time, or null when the platform hides it. */
        public static final Field startTimeField;

        static {
            Field f = null;
            try {
                f = Scroller.class.getDeclaredField("mStartTime");
                f.setAccessible(true);
            } catch (Throwable e) {
                f = null;
            }
            startTimeField = f;
        }

        public final ViewPagerBase pager;
        public Scroller scroller;
        public int mode;
        public long startTime;
        public long lastFrameTime;
        /**
         * Counts callbacks from scheduleCallback that are posted but not yet run.
         */
        public int activeCount;
        public int unitDuration = 250;
        public int maxDuration = 1200;
        public int rangeStart;
        public int rangeEnd = Integer.MAX_VALUE;

        public PagerState(ViewPagerBase pager) {
            this.pager = pager;
        }

        /** Limits the items setCurrentItem may select to [start, end). */
        public static void setRange(ViewPagerBase pager, int start, int end) {
            // Created on first use, so a pager without a range keeps pagerState null and
            // setCurrentItem clamps only to the adapter count.
            if (pager.pagerState == null) pager.pagerState = new PagerState(pager);
            pager.pagerState.rangeStart = start;
            pager.pagerState.rangeEnd = end;
        }
    }

    public interface LayoutSpecProvider {
    }

    public interface PageTransformer {
        /** position is the page's offset from the shown page, in pages. */
        void transformPage(View page, float position);

        void transformItem(Object object, int position, float offset);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Supplies the pager's items; -2 from getItemPosition drops an item, -1 keeps it in place. */
    public abstract static class PagerAdapterObserver {
        public boolean dirty;

        public abstract int getCount();

        public abstract Object createItem(ViewGroup container, int position);

        public abstract void detachItem(Object item);

        public abstract boolean isViewFromObject(View view, Object object);

        public abstract View viewOf(Object item);

        public void destroyItem(ViewGroup container, int position, Object object) {
            detachItem(object);
        }

        public int getItemPosition(Object object) {
            return -1;
        }

        public void setPrimaryItem(ViewGroup container, int position, Object object) {
        }

        public void setItemVisibility(int visibility, Object item) {
        }

        public void checkContainer(ViewGroup container) {
        }

        public void beginUpdate() {
        }

        public void finishUpdate() {
        }

        public void commitPending() {
        }

        public void onAttach() {
        }

        public void onDetach() {
        }

        /** The pager re-reads item positions at its next populate. */
        public void markDirty() {
            this.dirty = true;
        }
    }

    public PagerAdapterObserver getAdapter() {
        return adapter;
    }

    /**
     * The old adapter gets every active item destroyed in one begin/finish batch, in reverse key
     * order, before it is detached. The new one then starts at index 0 with the scroll reset, and
     * populate builds its first pages at once.
     */
    public void setAdapter(PagerAdapterObserver newAdapter) {
        if (adapter != null) {
            adapter.beginUpdate();
            for (int i = activeItems.size() - 1; i >= 0; i--) {
                adapter.destroyItem(this, activeItems.keys[i], activeItems.valueAt(i));
            }
            adapter.finishUpdate();
            adapter.commitPending();
            activeItems.clear();
            adapter.onDetach();
        }
        adapter = newAdapter;
        currentIndex = 0;
        scroller.abortAnimation();
        scrollTo(0, 0);
        if (newAdapter != null) {
            newAdapter.checkContainer(this);
            newAdapter.onAttach();
            populate();
        }
    }

    public IntSparseMap<Object> getActiveItems() {
        return activeItems;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentIndex;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smooth) {
        PagerState state = pagerState;
        // For example, with range [2, 5) a request for item 9 becomes 4, and a request for 0
        // becomes 2; jumpToItem clamps again to the adapter's count.
        if (state != null) item = Math.max(state.rangeStart, Math.min(item, state.rangeEnd - 1));
        jumpToItem(item, smooth);
    }

    public void jumpToItem(int item, boolean smooth) {
        if (adapter == null || adapter.getCount() == 0) return;
        // populate runs before the scroll so the page at the new index already exists and is laid
        // out when the pager moves to it.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentIndex;
        currentIndex = item;
        populate();
        scrollToItem(item, smooth, 0, changed);
    }

    /**
     * dispatchSelected makes onPageSelected fire only when the caller saw the index change. A jump
     * without animation reports its final position at once and goes idle.
     */
    public void scrollToItem(int item, boolean smooth, int velocity, boolean dispatchSelected) {
        int width = clientWidth();
        int dx = item * width - getScrollX();
        if (smooth && dx != 0 && width > 0) {
            // One page takes 200-600 ms, shorter for a faster fling.
            int duration = 200 + Math.abs(dx) * 400 / width;
            if (velocity != 0) duration = Math.max(200, duration - Math.abs(velocity) / 20);
            setScrollState(2);
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(duration, 600));
            postInvalidateOnAnimation();
        } else {
            scroller.abortAnimation();
            // Also used when width is 0, where every page sits at x 0.
            scrollTo(item * width, 0);
            pageScrolled();
            setScrollState(0);
        }
        if (dispatchSelected) {
            for (int i = listeners.size() - 1; i >= 0; i--) listeners.get(i).onPageSelected(item);
        }
    }

    /** Ends a running settle at its target and goes idle. */
    public void completeScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            // Jumps straight to the scroller's final x, so a cut-short settle still ends aligned
            // to its target page.
            scrollTo(scroller.getFinalX(), 0);
            pageScrolled();
        }
        scrollMode = 0;
        setScrollState(0);
    }

    public void setScrollState(int state) {
        // Listeners and the layer-type switch only see real transitions, never repeats of the same
        // state.
        if (scrollState == state) return;
        scrollState = state;
        // Entering any non-idle state applies the scroll layer type; returning to 0 clears it.
        if (layerTypeOnScroll != 0) applyLayerType(state != 0 ? layerTypeOnScroll : 0);
        for (int i = listeners.size() - 1; i >= 0; i--) listeners.get(i).onPageScrollStateChanged(state);
    }

    /** Layer type the pages take while the pager scrolls; 0 stops that and clears it now. */
    public void setLayerTypeOnScroll(int layerType) {
        layerTypeOnScroll = layerType;
        applyLayerType(scrollState != 0 ? layerType : 0);
    }

    private void applyLayerType(int layerType) {
        if (adapter == null) return;
        for (int i = 0; i < activeItems.size(); i++) adapter.setItemVisibility(layerType, activeItems.valueAt(i));
    }

    /** Runs the callback once the pager is idle; false when it cannot be posted. */
    public boolean scheduleCallback(final Runnable callback) {
        if (callback == null || adapter == null) return false;
        if (pagerState == null) pagerState = new PagerState(this);
        final PagerState state = pagerState;
        state.activeCount++;
        return post(new Runnable() {
            @Override
            public void run() {
                if (scrollState != 0) {
                    postOnAnimation(this);
                    return;
                }
                state.activeCount--;
                callback.run();
            }
        });
    }

    /** Creates the pages within reach of the current index and drops the others. */
    public void populate() {
        PagerAdapterObserver adapter = this.adapter;
        if (adapter == null) return;
        int count = adapter.getCount();
        // For example, currentIndex 5 with limit 1 keeps pages 4 to 6 of 10; peekMode widens that
        // to 3 to 7. With count 0, to is -1, so every active page is dropped and none is created.
        int limit = offscreenPageLimit + (peekMode ? 1 : 0);
        int from = Math.max(0, currentIndex - limit);
        int to = Math.min(count - 1, currentIndex + limit);
        adapter.beginUpdate();
        boolean dirty = adapter.dirty;
        // The dirty flag is consumed here, so getItemPosition is asked only once per markDirty.
        adapter.dirty = false;
        IntSparseMap<Object> kept = new IntSparseMap<>();
        for (int i = 0; i < activeItems.size(); i++) {
            int position = activeItems.keys[i];
            Object item = activeItems.valueAt(i);
            // Positions are re-read only after markDirty; otherwise every page keeps its key.
            int moved = dirty ? adapter.getItemPosition(item) : -1;
            // A non-negative answer moves the page to its new key; -1 leaves it where it was.
            if (moved >= 0) position = moved;
            if (!childrenFrozen && (moved == -2 || position < from || position > to)) {
                // destroyItem gets the old key, the position the adapter last created the page
                // for.
                adapter.destroyItem(this, activeItems.keys[i], item);
            } else {
                // Survivors go into a fresh map, so keys that moved cannot collide with entries
                // still being read from activeItems.
                kept.put(position, item);
            }
        }
        activeItems.clear();
        for (int i = 0; i < kept.size(); i++) activeItems.put(kept.keys[i], kept.valueAt(i));
        for (int position = from; position <= to; position++) {
            if (activeItems.get(position) == null) activeItems.put(position, adapter.createItem(this, position));
        }
        Object primary = activeItems.get(currentIndex);
        // The page at currentIndex is reported as primary only when it exists, which it never does
        // for an empty adapter.
        if (primary != null) adapter.setPrimaryItem(this, currentIndex, primary);
        adapter.commitPending();
        adapter.finishUpdate();
        requestLayout();
        // Transforms run at once so new pages get their offsets before the next scroll step.
        transformPages();
    }

    /** Puts every page back to its plain, untransformed look. */
    public void resetPageTransforms() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.setTranslationX(0f);
            child.setTranslationY(0f);
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setAlpha(1f);
        }
    }

    private int clientWidth() {
        // Page width and page spacing; the padding is excluded, so neighbours can show inside it.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Linear scan over the active items; -1 means the child belongs to no live page, and onLayout
     * then leaves it where it is.
     */
    private int positionOf(View child) {
        for (int i = 0; i < activeItems.size(); i++) {
            if (adapter.isViewFromObject(child, activeItems.valueAt(i))) return activeItems.keys[i];
        }
        return -1;
    }

    private void pageScrolled() {
        int width = clientWidth();
        if (width <= 0) return;
        int x = getScrollX();
        // floorDiv keeps the page to the left even for a negative scroll. For example, scroll 2500
        // at width 1000 reports position 2, 500 pixels, offset 0.5.
        int position = Math.floorDiv(x, width);
        int pixels = x - position * width;
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onPageScrolled(position, pixels / (float) width, pixels);
        }
        transformPages();
    }

    private void transformPages() {
        PageTransformer transformer = currentTransformer;
        int width = clientWidth();
        if (transformer == null || adapter == null || width <= 0) return;
        for (int i = 0; i < activeItems.size(); i++) {
            int position = activeItems.keys[i];
            Object item = activeItems.valueAt(i);
            // Offset in pages from the view's left edge: a page at position 3 with scroll 2500 and
            // width 1000 gets 0.5, and the shown page gets 0.
            float offset = (position * width - getScrollX()) / (float) width;
            View page = adapter.viewOf(item);
            if (page != null) transformer.transformPage(page, offset);
            transformer.transformItem(item, position, offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured exactly to the client area, so each page fills one page slot.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = Math.max(0, clientWidth());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int ws = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = getChildCount() - 1; i >= 0; i--) getChildAt(i).measure(ws, hs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scroller.abortAnimation();
        // Keeps the current page aligned when the width changes; the new client width is computed
        // from w, because the measured width may not yet match.
        scrollTo(currentIndex * (w - getPaddingLeft() - getPaddingRight()), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = clientWidth();
        int top = getPaddingTop();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = adapter != null ? positionOf(child) : -1;
            if (position < 0) continue;
            int left = getPaddingLeft() + position * width;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // The scroll snaps to the current page only when no settle or drag is running, so a layout
        // pass never fights a scroll in motion.
        if (scroller.isFinished() && scrollMode == 0) scrollTo(currentIndex * width, 0);
        transformPages();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's x and requests another frame until it finishes. Once
        // it finishes while still settling, completeScroll moves the pager to idle.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            pageScrolled();
            postInvalidateOnAnimation();
        } else if (scrollState == 2) {
            completeScroll();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                if (velocityTracker != null) velocityTracker.clear();
                if (scrollState == 2) {
                    // A touch during a settle catches the pages where they are.
                    scroller.abortAnimation();
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // The drag starts only once the horizontal travel exceeds the touch slop and beats
                // the vertical travel, leaving vertical gestures to the children.
                if (scrollMode == 0 && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    lastX = event.getX();
                    startDrag();
                }
                break;
            default:
                break;
        }
        trackVelocity(event);
        // Returning true takes the gesture from the children as soon as a drag begins.
        return scrollMode == 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no pages, touches are not consumed and fall through to views behind.
        if (adapter == null || adapter.getCount() == 0) return false;
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                if (velocityTracker != null) velocityTracker.clear();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollMode == 0 && Math.abs(event.getX() - downX) > touchSlop) startDrag();
                if (scrollMode == 1) {
                    int max = (adapter.getCount() - 1) * clientWidth();
                    // A finger moving left by 30 px scrolls right by 30 px. The scroll is clamped
                    // between the first page and the last page, (count - 1) * width.
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - event.getX()));
                    scrollTo(x, 0);
                    pageScrolled();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollMode == 1) endDrag();
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        scrollMode = 1;
        // Stops ancestors, such as a vertical scroller, from taking the gesture once the pager has
        // claimed it.
        getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(1);
    }

    private void endDrag() {
        int width = clientWidth();
        int velocity = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            // Pixels per second; negative when the finger moved left, toward later pages.
            velocity = (int) velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Without a fling, the nearest page wins: scroll 2300 at width 1000 rounds to 2.
        int target = width > 0 ? Math.round(getScrollX() / (float) width) : currentIndex;
        // A fling moves one page in its direction from the page under the finger.
        if (width > 0 && Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
            // With a fling, floorDiv gives 2 for scroll 2300. A leftward fling adds 1 for page 3,
            // while a rightward one stays on 2.
            target = Math.floorDiv(getScrollX(), width) + (velocity < 0 ? 1 : 0);
        }
        scrollMode = 0;
        target = Math.max(0, Math.min(target, adapter.getCount() - 1));
        boolean changed = target != currentIndex;
        currentIndex = target;
        populate();
        scrollToItem(target, true, velocity, changed);
    }

    private void trackVelocity(MotionEvent event) {
        // The tracker is obtained lazily here and released in endDrag, so each drag gesture gets a
        // fresh one.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }
}
