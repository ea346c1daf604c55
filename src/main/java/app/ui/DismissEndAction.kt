/*
 * Runs the back request at once, then posts the closing action through AppContext so it runs
 * afterwards.
 */
package app.ui

import jp.zallelix.app.application.AppContext

/** Ends the album panel's slide-out: the screen goes back, then the action that closed it runs. */
class DismissEndAction(val fragment: AlbumSettingsFragment, val action: Runnable) : Runnable {
    override fun run() {
        fragment.handleBackRequest()
        AppContext.post(action)
    }
}
