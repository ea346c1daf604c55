/*
 * WebView client for WebViewFragment. URL loads are offered to the fragment first, and only the
 * ones it does not handle fall back to default loading. A page start shows a non-blocking overlay.
 * A page finish filters repeated URLs through a short newest-first history, reports new pages,
 * applies a pending history clear, and refreshes the navigation buttons and the overlay. Both page
 * callbacks return at once when the fragment's binding is null.
 */
package app.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Iterator;
import java.util.LinkedList;

import app.log.Logger;
import app.fragment.ManagedFragment;
import app.header.ScrollAnimator;
import app.view.BehaviorTracker;
import app.view.UrlCodec;

public final class PageWebViewClient extends WebViewClient
{
    public final WebViewFragment fragment;
    /**
     * Recently reported URLs, newest first and capped at 10 entries; onPageFinished reads it and
     * trims it.
     */
    public final LinkedList<WebViewFragment.TimedValue> recentUrls;

    public PageWebViewClient(WebViewFragment fragment)
    {
        this.fragment = fragment;
        recentUrls = new LinkedList<>();
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        if (request.getUrl() != null) {
            Uri uri = request.getUrl();

            // Returning true keeps the WebView from loading the URI, because the fragment has
            // taken it over.
            if (fragment.handleExternalUri(uri)) return true;
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String urlString)
    {
        // The string overload covers older WebView versions; an empty URL skips the fragment
        // check.
        if (!UrlCodec.isNullOrEmpty(urlString)) {
            Uri uri = Uri.parse(urlString);

            if (fragment.handleExternalUri(uri)) return true;
        }

        return super.shouldOverrideUrlLoading(webView, urlString);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        if (fragment.binding == null) return; // 破棄済み

        boolean pageViewed = false;

        if (!UrlCodec.isNullOrEmpty(url)) {
            // 短期間に同じURLが連続して表示された場合は無視する
            boolean match = false;

            if (!recentUrls.isEmpty()) {
                Iterator<WebViewFragment.TimedValue> it = recentUrls.iterator();

                // 直前と同じURLの場合は抑制
                if (url.equals(it.next().getValue())) {
                    match = true;
                } else {
                    // Older entries count only while they fall within one second of now, and since
                    // the list is newest first, the first older entry ends the scan. Example: A at
                    // 0 ms, B at 500 ms, then A again at 900 ms. B differs, and A's time of 0 is
                    // not below the cutoff of -100, so the repeat is suppressed. At 1600 ms the
                    // cutoff is 600, the scan stops, and A is reported.
                    long now = System.currentTimeMillis();

                    while (it.hasNext()) {
                        WebViewFragment.TimedValue pair = it.next();

                        // 1秒より古い履歴は見ない
                        if (pair.getTimestamp() < now - 1000L) break;

                        // 差が1秒以内でも一致したら抑制
                        if (url.equals(pair.getValue())) {
                            match = true;
                            break;
                        }
                    }
                }
            }

            if (!match) {
                recentUrls.addFirst(new WebViewFragment.TimedValue(url)); // 追加して

                // Dropping from the tail keeps only the ten newest entries.
                while (recentUrls.size() > 10) { // 要素を削除する
                    recentUrls.removeLast();
                }

                pageViewed = true; // レポート対象
            }
        }

        if (pageViewed) {
            // A reported page ends the previous page's report and becomes the tracked URL.
            fragment.reportWebHide();
            fragment.trackedUrl = url;

            // The web_view event is tracked only when there is no back history. It carries
            // reportPending, which is then cleared so the flag goes with one event only.
            if (fragment.canGoBack()) {
                Logger.ensureLoaded();
            } else {
                final BehaviorTracker tracker = BehaviorTracker.getInstance();
                tracker.trackUriEvent("web_view", fragment.trackedUrl, fragment.originPageUri, fragment.reportPending);
                fragment.reportPending = false;
            }
        }

        // The pending history clear is applied here, after a load has finished, and the flag is
        // reset so it happens only once.
        if (fragment.clearHistoryPending) {
            fragment.clearHistoryPending = false;
            view.clearHistory();
        }

        fragment.updateNavButtons();

        // When updateOverlay returns true and a scroll container exists, the container is animated
        // from its current offset to 0.
        boolean overlayShown = fragment.updateOverlay(false);

        final ScrollAnimator scroller = fragment.containerHolder;
        if (overlayShown && scroller != null) {
            scroller.animateTo(scroller.getOffset(), 0, null);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        if (fragment.binding == null) return; // 破棄済み

        fragment.showOverlay(ManagedFragment.Purpose.FEEDBACK_NO_BLOCK);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
    {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }
}
