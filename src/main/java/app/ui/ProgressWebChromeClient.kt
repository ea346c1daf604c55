package app.ui

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The web chrome client that observes the page loading progress.
 */
class ProgressWebChromeClient (private val owner: TwitterLoginFragment) : WebChromeClient() {

    /**
     * Reset only by creating a new client, so the overlay update happens once per client.
     */
    private var firstProgress = true

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Only the first time the progress passes 85
        if (firstProgress && newProgress > 85) {
            firstProgress = false
            // Passes true to updateOverlay once the page is mostly loaded, before it reaches 100.
            owner.updateOverlay(true)
        }
    }
}
