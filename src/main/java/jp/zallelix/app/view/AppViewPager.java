/*
 * ViewPager subclass that can disable swiping, adds a horizontal over-scroll bounce effect, and
 * routes page transforms through a wrapper that can shift positions by extraOffset. setTransformer
 * installs the wrapper as the pager's transformer and keeps the caller's transformer in
 * pageTransformer, which the wrapper delegates to. setOverScrollBounceEffect replaces the bounce
 * decorator. Its adapter is a new PageChangeTracker, which registers as a page-change listener and
 * reports whether the pager rests on its first or last page.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class AppViewPager extends ViewPagerBase {

    /**
     * When false, touch events still reach the superclass but are reported as unhandled.
     */
    public boolean swipeEnabled = true;
    public me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator overScrollDecorator = null;
    public OverScrollListener overScrollListener = null;
    public ViewPagerBase.PageTransformer pageTransformer = null;
    public final PageTransformerWrapper transformerWrapper = new PageTransformerWrapper();
    /**
     * Pixel shift added to transforms, turned into a page fraction by dividing by the client
     * width. It applies only while an over-scroll listener is set.
     */
    public float extraOffset = 0f;

    public AppViewPager(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    private int getClientWidth() {
        // Measured width minus horizontal padding, used to turn pixel offsets into page fractions.
        return this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }


    public interface OverScrollListener {

        void onOverScrollStart();
        void onOverScrollEnd();

        float getBounceAmount();
    }




    public final void setTransformer(ViewPagerBase.PageTransformer transformer) {
        this.pageTransformer = transformer;
        PageTransformerWrapper wrapper = transformerWrapper;
        // Once construction finishes the wrapper field is non-null, so the true branch is the one
        // that runs.
        boolean hasTransformer = (wrapper != null);
        // Re-populates only when transformer presence changes, such as the first call after no
        // transformer was set.
        boolean needsPopulate = (hasTransformer != (currentTransformer != null) );

        currentTransformer = wrapper;
        setChildrenDrawingOrderEnabled(hasTransformer);
        if(hasTransformer) {
            drawingOrder = 1;
            if(pageDrawingHelper != null) pageDrawingHelper = null;
            pageDrawingHelper = new PageDrawingHelper(this);
        } else {
            drawingOrder = 0;
        }
        if(needsPopulate) populate();
        drawingOrder = 3;
    }


    public static int clientWidthOf(AppViewPager me) {
        return me.getClientWidth();
    }


    public final class PageTransformerWrapper implements PageTransformer{

        @Override
        public final void transformPage(View page, float position) {
            final ViewPagerBase.PageTransformer pageTransformer = AppViewPager.this
                    .pageTransformer;
            if(pageTransformer != null) {
                if(overScrollListener != null && extraOffset != 0f) {
                    // With extraOffset 54 px and a client width of 1080, the position shifts by
                    // 0.05 of a page.
                    position += (extraOffset / clientWidthOf(AppViewPager.this));
                }
                pageTransformer.transformPage(page, position);
            }
        }

        @Override
        public final void transformItem(Object object, int position, float offset) {
            final ViewPagerBase.PageTransformer pageTransformer = AppViewPager.this
                    .pageTransformer;
            if(pageTransformer != null) {
                if(overScrollListener != null && extraOffset != 0f) {
                    offset += (extraOffset / clientWidthOf(AppViewPager.this));
                }
                pageTransformer.transformItem(object, position, offset);
            }
        }
    }


    public final class PageChangeTracker implements me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter, OnPageChangeListener
    {


        /**
         * The view reported to the decorator is the pager itself.
         */
        public final AppViewPager owner = AppViewPager.this;
        public int currentPosition;
        public float currentOffset;

        public PageChangeTracker() {

            AppViewPager.this.addOnPageChangeListener(this);
            // Starts from the current item with zero offset, so the edge checks are valid before
            // any scroll event arrives.
            this.currentPosition = AppViewPager.this.getCurrentItem();
            this.currentOffset = 0f;
        }

        @Override
        public final void onPageScrollStateChanged(int arg1) {

        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            this.currentPosition = position;
            this.currentOffset = positionOffset;
        }

        @Override
        public final void onPageSelected(int arg1) {

        }

        @Override
        public View getView() {
            return owner;
        }

        @Override
        public boolean isInAbsoluteStart() {
            // At the absolute start only when on page 0 with no partial scroll.
            return currentPosition == 0 && currentOffset == 0f;
        }

        @Override
        public boolean isInAbsoluteEnd() {
            // Needs an adapter. With 5 pages, this is true only at position 4 with offset 0.
            return currentPosition == owner.getAdapter().getCount() - 1 && currentOffset == 0f;
        }
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean b = super.onInterceptTouchEvent(event);
        // The superclass still processes the event, so its internal state advances even with
        // swiping off; only the return value is masked.
        return b && this.swipeEnabled;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean b = super.onTouchEvent(event);
        return b && this.swipeEnabled;
    }

    public void setEnableSwipe(boolean enable){
        this.swipeEnabled = enable;
    }





    public void setOverScrollBounceEffect(OverScrollListener listener){
        me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase decorator = this.overScrollDecorator;
        if(decorator != null) {
            // detach the previous decorator from this pager
            if(decorator.getCurrentState() != me.everything.android.ui.overscroll.IOverScrollState.STATE_IDLE) {
                Log.w("OverScrollDecor",
                        "Decorator detached while over-scroll is in effect. You might want to add a precondition of that getCurrentState()==STATE_IDLE, first.");
            }
            // The decorator's adapter is a PageChangeTracker, whose view is this pager.
            View adapter = decorator.getView();
            // Clears the touch listener and restores the normal over-scroll mode on the pager.
            adapter.setOnTouchListener(null);
            adapter.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            this.overScrollDecorator = null;
        }
        this.overScrollListener = listener;
        if(this.overScrollListener != null){
            PageChangeTracker tracker
                    = new PageChangeTracker();
            float bounceAmount = this.overScrollListener.getBounceAmount();
            // Both listener callbacks run once, back to back, before the new decorator is created.
            this.overScrollListener.onOverScrollStart();
            this.overScrollListener.onOverScrollEnd();
            this.overScrollDecorator
                    = new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(tracker, bounceAmount, 1.5f, 2f);
        }
        else {
            // Without a listener, a tracker and a decorator with default settings are still
            // created, so the bounce effect stays on.
            PageChangeTracker tracker
                    = new PageChangeTracker();
            this.overScrollDecorator
                    = new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(tracker);
        }
        // Both branches leave a non-null decorator, so this update listener is attached on every
        // call.
        this.overScrollDecorator.setOverScrollUpdateListener(
                new overscroll.PagerOverScrollUpdateListener(AppViewPager.this));
    }
}
