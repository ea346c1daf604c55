/*
 * Scroll listener for an AppWebView that holds a reference to its WebViewFragment and declares no
 * methods of its own.
 */
package app.ui;

import jp.zallelix.app.view.AppWebView;

public final class WebViewListenerHolder implements AppWebView.ScrollListener {

    public final WebViewFragment host;

    public WebViewListenerHolder(WebViewFragment host) {
        this.host = host;
    }
}
