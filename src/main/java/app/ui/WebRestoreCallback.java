/*
 * Receives the saved WebView state. If the fragment can still show dialogs, it hides the overlay
 * and either restores that state or, when there is no bundle, loads the fragment's url from
 * scratch.
 */
package app.ui;

import android.os.Bundle;

import app.function.Consumer;

public final class WebRestoreCallback implements Consumer<Bundle>
{
    public final WebViewFragment owner;

    public WebRestoreCallback(WebViewFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void accept(Bundle bundle)
    {
        final WebViewFragment fragment = owner;

        // When the fragment cannot show dialogs nothing is done, and the overlay is left as it is.
        if (fragment.canShowDialog(false)) {
            fragment.hideOverlay();

            if (bundle == null) {
                fragment.viewState.getString("last_view_url");
                fragment.binding.webView.loadUrl(fragment.url);
            } else {
                fragment.binding.webView.restoreState(bundle);
            }
        }
    }
}
