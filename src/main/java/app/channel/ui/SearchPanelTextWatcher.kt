/*
 * Only onTextChanged acts: each edit hides the favourite button, tells a fragment that is a
 * SearchPanelListener whether the keyword changed or was cleared, then records the text in
 * panel.keyword, which the panel shares with this watcher.
 */
package app.channel.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.view.ViewUtils

class SearchPanelTextWatcher(val panel: SearchPanel): TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Any edit hides the favorite button, since a follow state shown for the old keyword no longer
     * applies.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        ViewUtils.setVisibilityIfChanged(panel.binding.favoriteButton, View.GONE)
        // Repeating the stored keyword sends no change event; e.g. "ab" then "ab" notifies once.
        if (s.isNotEmpty() && s.toString() != panel.keyword) {
            // A fragment that is not a SearchPanelListener, or a null one, makes the as? cast
            // yield null, so no callback fires, yet the keyword is still stored.
            val keyword = s.toString()
            if (keyword.isNotEmpty()) {
                (panel.fragment as? SearchPanel.SearchPanelListener)?.onKeywordChanged(keyword)
            }
        } else if (s.isEmpty()) {
            (panel.fragment as? SearchPanel.SearchPanelListener)?.onKeywordCleared()
        }
        // Stored after the checks so the comparison above sees the previous text.
        panel.keyword = s.toString()
    }

    override fun afterTextChanged(s: Editable) {}
}
