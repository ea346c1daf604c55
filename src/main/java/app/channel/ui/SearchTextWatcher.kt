/*
 * Reacts to typing in the search box. Each change hides the suggestion list, requests suggestions
 * when the text is non-empty and differs from the owner's last keyword, and restores the result
 * list when the text is cleared. The keyword is updated after every change, so each comparison is
 * against the previous text.
 */
package app.channel.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.net.GoogleSearchController
import app.ui.SearchFeedFragment
import app.ui.SuggestResponseHandler
import app.view.UrlCodec
import app.view.ViewUtils

class SearchTextWatcher(
    val owner: SearchBoxViewHolder)
: TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        return;
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val ht = owner

        // The suggest list belongs to the search feed screen, not to the input row.
        val listView = (ht.fragment as? SearchFeedFragment)?.binding?.suggestList
        ViewUtils.setVisibilityIfChanged(listView, View.GONE);
        val strLen = s.length

        var fra = ht.fragment

        if(strLen > 0 && s.toString() != ht.keyword) {
            val text = s.toString();
            // Suggestions are requested only when the owner sits in a SearchFeedFragment, which
            // gets the response through SuggestResponseHandler after appendPending is set.
            if(fra is SearchFeedFragment && !UrlCodec.isNullOrEmpty(text)) {
                fra.appendPending = true;
                val ctx1 = fra.activity!!.applicationContext;
                val client = GoogleSearchController(ctx1);
                val response = SuggestResponseHandler(fra);
                client.search(response, text);
            }
        } else {
            // Non-empty text equal to the last keyword also lands here and changes nothing else.
            if(s.length == 0 && fra is SearchFeedFragment) {
                val view = fra.binding
                view?.let {
                    ViewUtils.setVisibilityIfChanged(it.suggestList, View.GONE);
                    ViewUtils.setVisibilityIfChanged(it.recyclerSearch, View.VISIBLE);
                }
            }
        }
        ht.keyword = s.toString()
        return;
    }

    override fun afterTextChanged(s: Editable?) {
        return;
    }

}
