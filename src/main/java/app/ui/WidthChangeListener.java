/*
 * Layout listener that asks FeedFragment2 to refresh its layout when the view's height changes.
 */
package app.ui;

import android.view.View;

public final class WidthChangeListener implements View.OnLayoutChangeListener
{
    public int lastHeight;
    public final FeedFragment2 fragment;

    public WidthChangeListener(FeedFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        int contentHeight = bottom - top;
        // A change seen while pendingLayout is set is not stored in lastHeight, so the next layout
        // pass still refreshes. lastHeight starts at 0, so the first layout, for example 1200 px
        // high, triggers a refresh.
        if (fragment.pendingLayout == null && contentHeight != lastHeight) {
            lastHeight = contentHeight;
            fragment.refreshLayout(false);
        }
    }
}
