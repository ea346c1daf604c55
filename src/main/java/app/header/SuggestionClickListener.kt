/*
 * Handles a tap on a suggestion row. It looks up the tapped item in the controller's adapter and
 * passes the item's data to the owning fragment when that fragment is a SuggestionListener. It
 * then records a "suggest" append event.
 */
package app.header

import android.view.View
import android.widget.AdapterView
import app.fragment.ManagedFragment
import app.ui.TabFragmentBase
import app.view.BehaviorTracker

class SuggestionClickListener(
    private val owner: SuggestionListController
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val owner = this.owner
        val ownerFragment = owner.ownerRef.get() ?: return
        val adapter = owner.adapter ?: return
        // If the owner, adapter, item or suggestion is missing, or the data is empty, the click
        // ends here with nothing reported or tracked.
        val item = adapter.suggestions[position] ?: return
        val nodeSuggestion = item.suggestion ?: return
        val data = nodeSuggestion.data
        if (data.isNullOrEmpty()) return
        val tracker = ownerFragment as? SuggestionListController.SuggestionListener
        tracker?.onSuggestionSelected(data)

        // Inside a tab container the event is attributed to the visible tab page
        val trackFragment: ManagedFragment = (ownerFragment as? TabFragmentBase)?.let { tabFragment ->
            val currentPos = tabFragment.currentPosition
            // Falls back to the tab fragment itself when getFragmentAt returns null.
            tabFragment.getFragmentAt(currentPos)
        } ?: ownerFragment

        BehaviorTracker.getInstance().trackAppend(trackFragment, "suggest", null)
    }
}
