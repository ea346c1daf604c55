/*
 * Reacts to page-load progress in the host WebViewFragment. It clears pending history once a load
 * is far enough along and refreshes the navigation buttons. Near the end of loading it may animate
 * the header container back to offset 0.
 */
package app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.header.ScrollAnimator;

public final class ProgressChromeClient extends WebChromeClient {

    public final WebViewFragment host;

    public ProgressChromeClient(WebViewFragment host) {
        super();
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        WebViewFragment fragment = this.host;
        if (fragment.clearHistoryPending) {
            // While history clearing is pending, progress below 85 returns early, so the nav
            // buttons wait until the old history is gone.
            if (progress < 85) {
                return;
            }
            fragment.clearHistoryPending = false;
            view.clearHistory();
        }
        fragment.updateNavButtons();
        // At exactly 85 the history is cleared but this is skipped; from 86 updateOverlay is
        // asked, and when it returns true the container animates from its current offset to 0.
        if (progress > 85 && fragment.updateOverlay(false)) {
            ScrollAnimator scroll = fragment.containerHolder;
            if (scroll != null) {
                scroll.animateTo(scroll.getOffset(), 0, null);
            }
        }
    }
}
