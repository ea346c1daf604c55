/*
 * Turns Enter into an explicit search over the panel's current actions and reports the key
 * handled; every other key, and Enter's key-up, returns false so the view handles it normally.
 */
package app.channel.ui

import android.view.KeyEvent
import android.view.View

class SearchPanelKeyListener(val panel: SearchPanel): View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        var handled = false
        // Only the key-down of Enter counts, so the matching key-up is not consumed and one press
        // searches once.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            handled = true
            val actions = panel.actions
            // Dispatches even when actions is empty, unlike SearchPanel.search.
            panel.dispatchSearch(actions, explicit = true)
        }
        return handled
    }
}
