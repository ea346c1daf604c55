/*
 * Builds a horizontally scrolling strip of tab views, one per adapter page, and keeps it in step
 * with a ViewPagerBase. setViewPager fills tabStrip through the TabProvider and registers the
 * inner PageListener. The listener's callbacks write selectedPosition and selectionOffset, redraw,
 * scroll the strip so that the moving position stays centred, and pass each event on to the
 * optional pageChangeListener. dispatchDraw reads the same two fields to paint the indicator bar
 * between the current tab and the next one. A click on a tab finds its page from the tab's place
 * in tabStrip and moves the pager there. setCustomTabView has to be called before setViewPager,
 * because tabs are only built there.
 */
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import jp.zallelix.app.view.ViewPagerBase;

/**
 * The app's tab strip for {@link ViewPagerBase}: one tab view per page from the {@link TabProvider},
 * an indicator under the selected tab that follows the pager's scroll, and tab clicks that move the
 * pager. (The library's SmartTabLayout binds only to androidx ViewPager.)
 */
public class AppSmartTabLayout extends HorizontalScrollView {

    /**
     * The returned view must not already have a parent, because setViewPager adds it to container
     * itself and a view cannot be added twice.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, ViewPagerBase.PagerAdapterObserver adapter);
    }

    /**
     * Told the index of a clicked tab before the pager is moved to it.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public interface OnTabScrollListener {
    }

    public interface OnTabSelectListener {
    }

    /**
     * Holds the tab views in page order, so a child's index is its page position; tabClick and the
     * indicator both rely on this.
     */
    public final LinearLayout tabStrip;
    public final Paint indicatorPaint = new Paint();
    /**
     * The indicator height is 8dp in whole pixels, for example 24 px at density 3.
     */
    public final int indicatorThickness;
    /**
     * The selected position picks the colour in turn: with two colours, page 0 gets the first,
     * page 1 the second and page 2 the first again.
     */
    public int[] indicatorColors = {0xFF33B5E5};
    public TabProvider tabProvider;
    public ViewPagerBase viewPager;
    public ViewPagerBase.OnPageChangeListener pageChangeListener;
    public OnTabClickListener tabClickListener;
    public final PageListener pageListener = new PageListener();
    /**
     * The page at the left edge of the current scroll, as the pager last reported it; the
     * indicator is drawn from this tab.
     */
    public int selectedPosition;
    /**
     * The fraction, from 0 to 1, of the way from selectedPosition towards the next page.
     */
    public float selectionOffset;
    /**
     * The last scroll state the pager reported; onPageSelected only moves the indicator itself
     * while this is 0.
     */
    public int scrollState;

    public AppSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width when the tabs together are narrower than it.
        setFillViewport(true);
        indicatorThickness = (int) (8 * getResources().getDisplayMetrics().density);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    public void setOnPageChangeListener(ViewPagerBase.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setViewPager(ViewPagerBase pager) {
        // Tabs are rebuilt from scratch, and the listener comes off the old pager first so that
        // pager stops driving this strip.
        tabStrip.removeAllViews();
        if (viewPager != null) {
            viewPager.listeners.remove(pageListener);
        }
        viewPager = pager;
        // Without an adapter the strip stays empty and no listener is added, but the pager is
        // still kept for onSizeChanged.
        if (pager != null && pager.getAdapter() != null) {
            pager.addOnPageChangeListener(pageListener);
            ViewPagerBase.PagerAdapterObserver adapter = pager.getAdapter();
            selectedPosition = pager.getCurrentItem();
            selectionOffset = 0f;
            for (int i = 0; i < adapter.getCount(); i++) {
                View tab = tabProvider.createTabView(tabStrip, i, adapter);
                tab.setOnClickListener(tabClick);
                // Only the current page's tab starts selected; onPageSelected moves the flag
                // later.
                tab.setSelected(i == selectedPosition);
                tabStrip.addView(tab);
            }
        }
    }

    public final OnClickListener tabClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tab's index in the strip is its page, since tabs were added in page order.
            int position = tabStrip.indexOfChild(v);
            if (tabClickListener != null) {
                tabClickListener.onTabClick(position);
            }
            viewPager.setCurrentItem(position);
        }
    };

    /** Scrolls so the tab at {@code position}, moved {@code offset} of the way to the next, is centred. */
    public void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Example: a tab from 100 to 300 and the next from 300 to 400 have centres 200 and 350. At
        // offset 0.4 the centre is 260, so a 500 px wide view scrolls to 10.
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabStrip.getChildAt(position + 1);
        if (next != null) {
            center += offset * (next.getLeft() + next.getWidth() / 2f - center);
        }
        // HorizontalScrollView clamps scrollTo to its scroll range, so the first and last tabs
        // stop at the edges instead of being centred.
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centring depends on getWidth, so the current tab is centred again whenever the width
        // changes.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0f);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children so that it lies over the tabs' bottom edge.
        super.dispatchDraw(canvas);
        View tab = tabStrip.getChildAt(selectedPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(selectedPosition + 1);
        // The two edges are interpolated separately so the bar also changes width between tabs of
        // different widths. Example: 100..300 moving towards 300..400 at offset 0.5 gives
        // 200..350.
        if (next != null && selectionOffset > 0f) {
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
        // Tab positions are relative to the strip, so the strip's own left is added; the bar is
        // indicatorThickness tall and ends at the strip's bottom.
        int bottom = tabStrip.getBottom();
        canvas.drawRect(tabStrip.getLeft() + left, bottom - indicatorThickness, tabStrip.getLeft() + right, bottom, indicatorPaint);
    }

    public final class PageListener implements ViewPagerBase.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag, position is the page on the left and positionOffset is how far the
            // drag has gone towards the next page, so the indicator and the scroll follow the
            // finger.
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
            scrollToTab(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager scrolls, onPageScrolled already places the indicator. Only in state
            // 0, as for a selection made without scrolling, is it moved here.
            if (scrollState == 0) {
                selectedPosition = position;
                selectionOffset = 0f;
                invalidate();
                scrollToTab(position, 0f);
            }
            // The selected flag goes to the chosen page at once, even while the indicator is still
            // moving.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Kept for onPageSelected, which acts only in state 0.
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
