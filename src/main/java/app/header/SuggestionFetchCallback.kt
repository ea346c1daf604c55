/*
 * Applies the result of a suggestion request to a SuggestionListController. A non-empty
 * NodeSuggest first shows the list view and notifies the owner, but only while the controller is
 * loadingMore and the owner does not block suggestions. The suggestions then replace the contents
 * of the existing adapter. If there is no adapter yet, a new KeywordAdapter is created and
 * attached. Start, failure, next and finish events are ignored.
 */
package app.header

import android.view.View
import app.log.Logger
import app.panel.KeywordAdapter
import app.view.ViewUtils
import jp.zallelix.app.data.xml.NodeSuggest
import okhttp3.Headers

class SuggestionFetchCallback(
    private val controller: SuggestionListController
) : Logger() {

    override fun onStart() {}

    override fun onSuccess(headers: Headers?, statusCode: Int, entity: Any?) {
        val data = entity as NodeSuggest?
        if (data == null || data.suggestions.isNullOrEmpty()) return

        val owner = controller.ownerRef.get() ?: return
        val listener = owner as? SuggestionListController.SuggestionListener
        // An owner that is not a SuggestionListener counts as not blocking.
        val blocked = listener?.isSuggestionsBlocked() ?: false

        if (controller.loadingMore && !blocked) {
            controller.ownerRef.get()?.let { currentOwner ->
                val listView = controller.listViewRef.get()
                if (listView != null) {
                    ViewUtils.setVisibilityIfChanged(listView, View.VISIBLE)
                    val listViewListener = currentOwner as? SuggestionListController.SuggestionListener
                    listViewListener?.onSuggestionsReady()
                }
            }
        }

        val existingAdapter = controller.adapter
        // An existing adapter is updated in place and the list view keeps it. A null suggestion
        // list leaves the old contents showing.
        if (existingAdapter != null) {
            val suggestions = data.getSuggestions()
            if (suggestions != null) {
                val list = existingAdapter.suggestions
                list.clear()
                list.addAll(suggestions)
                existingAdapter.notifyDataSetChanged()
            }
        } else {
            // Without a live list view no adapter is created, so a later response builds one.
            controller.listViewRef.get()?.let { listView ->
                val context = owner.requireContext()
                val inflater = owner.requireActivity().layoutInflater
                val adapter = KeywordAdapter(
                    context,
                    data.getSuggestions(),
                    inflater
                )
                controller.adapter = adapter
                listView.adapter = adapter
            }
        }
    }

    override fun onFailure(statusCode: Int, error: Throwable?) {}

    override fun onNext(statusCode: Int, element: Any?) {}

    override fun onFinish() {}
}
