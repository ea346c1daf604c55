package app.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.databinding.WebViewBindingBase;
import app.view.UrlCodec;

/**
 * WebPageFragment用のWebViewClient.
 */
public final class WebPageClient extends WebViewClient
{
    public final WebPageFragment fragment;

    public WebPageClient(WebPageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        WebViewBindingBase binding = fragment.binding;
        // binding is cleared in onDestroyView, so callbacks that arrive after the view is gone do
        // nothing.
        if (binding == null)
            return;
        binding.panel.setVisibility(View.VISIBLE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        // A request with a null URL falls through to the default handling.
        if (request.getUrl() != null) {
            String url = request.getUrl().toString();
            if (handleExternalUrl(url))
                return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (handleExternalUrl(url))
            return true;
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Example: a mailto: link starts an activity and returns true. It returns true even if
     * starting fails, since the exception is only printed. An https URL returns false, so the
     * WebView loads it; null or empty also returns false.
     */
    public final boolean handleExternalUrl(String url)
    {
        if (!UrlCodec.isNullOrEmpty(url) &&
            !url.startsWith("http://") &&
            !url.startsWith("https://"))
        {
            try {
                fragment.getActivity().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        if (fragment.binding == null)
            return;
        fragment.toolbarHelper.setTitle(view.getTitle());
        fragment.binding.panel.setVisibility(View.GONE);
    }
}
