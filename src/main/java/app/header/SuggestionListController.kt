/*
 * Ties a suggestion ListView to its owning fragment through weak references and installs a
 * SuggestionClickListener when constructed. SuggestionFetchCallback fills the adapter, and recycle
 * detaches both the adapter and the listener.
 */
package app.header

import android.widget.ListView
import app.fragment.ManagedFragment
import app.panel.KeywordAdapter
import app.common.Recyclable
import java.lang.ref.WeakReference

class SuggestionListController(
    listView: ListView?,
    owner: ManagedFragment
) : Recyclable {

    internal var adapter: KeywordAdapter? = null
    internal val listViewRef: WeakReference<ListView>
    internal val ownerRef: WeakReference<ManagedFragment>
    internal var loadingMore: Boolean = false

    init {
        this.ownerRef = WeakReference(owner)
        this.listViewRef = WeakReference(listView)

        listViewRef.get()?.onItemClickListener = SuggestionClickListener(this)
    }

    /**
     * After recycle the adapter is null, so the next successful fetch creates and attaches a fresh
     * one.
     */
    override fun recycle() {
        loadingMore = false
        adapter = null
        listViewRef.get()?.let {
            it.onItemClickListener = null
            it.adapter = null
        }
    }

    /**
     * Implemented by the owning fragment to receive suggestion events; click and fetch handling
     * reach it by casting the owner.
     */
    interface SuggestionListener {
        fun onSuggestionsReady()
        fun isSuggestionsBlocked(): Boolean
        fun onSuggestionSelected(query: String?)
        fun onSuggestionsCleared()
    }
}
