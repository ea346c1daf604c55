/*
 * On losing focus it hides the soft keyboard through the panel's fragment's host activity; on
 * gaining focus it logs a search_input event to BehaviorTracker, but only when the panel has
 * actions.
 */
package app.channel.ui

import android.view.View
import app.view.BehaviorTracker
import app.view.KeyboardUtils

class SearchPanelFocusListener(val panel: SearchPanel): View.OnFocusChangeListener {

    /**
     * Hiding the keyboard dereferences panel.fragment with !!, so the panel must have a fragment.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if(!hasFocus) {
            KeyboardUtils.hideKeyboard(panel.fragment!!.getHostActivity())
        } else if (panel.actions.isNotEmpty()) {
            BehaviorTracker.getInstance().trackBuiltIn(panel.getHost(), "search_input", null, null)
        }
    }
}
