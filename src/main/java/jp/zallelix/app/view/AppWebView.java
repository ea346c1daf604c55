/*
 * Web view that tracks whether a finger is on it and, while one is, feeds each vertical scroll
 * change into the host fragment's header scroller. dispatchTouchEvent sets the flag before the
 * superclass sees the event, and onScrollChanged reads it so that only user-driven scrolls move
 * the header.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.ui.WebViewFragment;
import app.ui.WebViewListenerHolder;

import app.header.ScrollAnimator;

public class AppWebView extends WebView {

    /**
     * At runtime this must be a WebViewListenerHolder; onScrollChanged casts it, and any other
     * implementation throws ClassCastException.
     */
    public ScrollListener scrollListener;

    public static interface ScrollListener{
    }


    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public boolean touching;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Any other action, such as a secondary pointer, leaves the flag unchanged.
        switch(action){
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                break;
            case MotionEvent.ACTION_UP:
                this.touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                this.touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollListener scrollListener = this.scrollListener;
        if(scrollListener != null) {
            // Positive when the content scrolls down: going from 300 to 340 gives 40.
            final int delta = t - oldt;
            final WebViewFragment fragment = ((WebViewListenerHolder) scrollListener).host;
            final ScrollAnimator.TopScroll topScroll = fragment.containerHolder;
            if (topScroll != null && touching && delta != 0) {
                int unappliedDeltaY = topScroll.consumeDelta(delta);
                // A zero result means the header scroller absorbed the whole delta (state 2).
                // Otherwise the state becomes 1 and the leftover is added to its offset.
                if (unappliedDeltaY == 0) {
                    topScroll.state = 2;
                } else {
                    topScroll.state = 1;
                    topScroll.setOffset(topScroll.getOffset() + unappliedDeltaY);
                }
            }
        }
    }

    public void setScrollListener(ScrollListener listener )
    {
        this.scrollListener = listener;
    }


}
