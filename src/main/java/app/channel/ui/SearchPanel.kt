/*
 * Holds the search input row. It sizes the buttons and text, attaches the text, focus, key and
 * click listeners, and keeps the search, follow and unfollow actions supplied through setActions.
 * A search flows from search through dispatchSearch to the fragment when it implements
 * SearchPanelListener, with the trimmed input or a cleared notice. SearchClickHandler and
 * SearchResultCallback read fragment, binding, actions, the follow actions and active from here.
 * recycle detaches the button click listeners.
 */
package app.channel.ui

import android.util.TypedValue
import android.view.View
import app.common.Recyclable
import app.databinding.SearchInputBindingBase
import app.fragment.ManagedFragment
import app.style.DimensConstants
import app.ui.TabFragmentBase
import app.ui2.ClickActionAdapter
import app.view.KeyboardUtils
import app.view.ViewUtils
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.NodeAction

class SearchPanel(
    fragment: ManagedFragment?,
    binding: SearchInputBindingBase,
    dimens: DimensConstants
): Recyclable {

    val fragment: ManagedFragment?
    val binding: SearchInputBindingBase
    /**
     * Keys come from the setActions input; LinkedHashMap keeps that insertion order for listeners.
     */
    val actions: LinkedHashMap<String, NodeAction>

    /**
     * SearchResultCallback changes the favorite button only while this is true.
     */
    var active = true
    /**
     * Last text seen by SearchPanelTextWatcher, used to skip duplicate change events.
     */
    var keyword = ""

    var followAction: NodeAction? = null
    var unfollowAction: NodeAction? = null

    init {
        this.fragment = fragment
        this.binding = binding
        this.actions = LinkedHashMap<String, NodeAction>()

        val clickHandler = SearchClickHandler(this, fragment)
        val clickAction = ClickActionAdapter(clickHandler)

        // Starts with no actions, which matches the favorite button being hidden below.
        setActions(null)

        val searchButtonSize = dimens.cmpSearchButtonSize.toInt()
        val execButton = binding.execButton
        ViewUtils.setSize(execButton, searchButtonSize, searchButtonSize, false)
        val padding = dimens.cmpSearchButtonPadding.toInt()
        execButton.setPadding(padding, 0, padding, 0)

        val textWatcher = SearchPanelTextWatcher(this)
        val search = binding.searchInput
        search.addTextChangedListener(textWatcher)
        search.onFocusChangeListener = SearchPanelFocusListener(this)
        search.setOnKeyListener(SearchPanelKeyListener(this))

        // Although fragment is typed nullable, it must be non-null here or construction throws.
        val metrics = AppContext.metrics(fragment!!.requireContext())
        search.setHint(R.string.label_hint_search_input_keyword)
        // The size is given in pixels, scaled from the metrics by baseScale.
        search.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.scaledFontSize(1.0f, dimens.baseScale))

        val followButtonWidth = dimens.followBtnWidth.toInt()
        val followButtonHeight = dimens.followBtnHeight.toInt()
        val favoriteButton = binding.favoriteButton
        ViewUtils.setSize(favoriteButton, followButtonWidth, followButtonHeight, false)
        ViewUtils.setVisibilityIfChanged(favoriteButton, View.GONE)

        val deleteButtonSize = dimens.cmpSearchDelButtonSize.toInt()
        val deleteButton = binding.deleteButton
        ViewUtils.setSize(deleteButton, deleteButtonSize, deleteButtonSize, false)
        ViewUtils.setHeight(binding.root, dimens.cmpSearchHeight.toInt(), false)

        execButton.setOnClickListener(clickAction)
        deleteButton.setOnClickListener(clickAction)
        favoriteButton.setOnClickListener(clickAction)
    }

    /**
     * Does nothing when no search action is stored; explicit is passed through unchanged.
     */
    fun search(explicit: Boolean) {
        if(actions.isEmpty()) return

        dispatchSearch(actions, explicit)
    }

    fun getInputKeyword(): String {
        return binding.searchInput.text.toString().trim()
    }

    /**
     * Used as the tracking host. For a TabFragmentBase it is the fragment on the current tab when
     * that exists; otherwise it is the panel's own fragment.
     */
    fun getHost(): ManagedFragment? {
        var host = fragment
        val tabFragment = fragment as? TabFragmentBase
        if( tabFragment != null) {
            val currentFragment = tabFragment.getFragmentAt(tabFragment.currentPosition)
            if (currentFragment != null) {
                host = currentFragment
            }
        }
        return host
    }

    /**
     * Clears everything before refilling. Both search fields are stored under their entry key, so
     * a later one in the same entry overwrites an earlier one, and the last follow_button or
     * unfollow_button found anywhere wins. For example, {"a": [my_search_brand, follow_button]}
     * gives actions {"a": brand} and sets followAction.
     */
    fun setActions(input: LinkedHashMap<String, List<NodeAction>>?) {
        actions.clear()
        followAction = null
        unfollowAction = null
        if (input == null || input.isEmpty()) return
        input.entries.forEach { entry ->
            entry.value.forEach { action ->
                when (action.field) {
                    "my_search_brand" -> actions[entry.key] = action
                    "follow_button" -> followAction = action
                    "my_search_article" -> actions[entry.key] = action
                    "unfollow_button" -> unfollowAction = action
                    else -> {}
                }
            }
        }
    }

    /**
     * The keyboard is hidden before the listener runs. A trimmed empty input such as "  " calls
     * onKeywordCleared instead of onSearch.
     */
    fun dispatchSearch(source: LinkedHashMap<String, NodeAction>, explicit: Boolean) {
        val listener = fragment as? SearchPanelListener
        if (listener == null) return
        KeyboardUtils.hideKeyboard(fragment!!.getHostActivity())
        val keyword = getInputKeyword()
        if (keyword.isEmpty()) listener.onKeywordCleared()
        else listener.onSearch(keyword, source, explicit)
    }

    override fun recycle() {
        // Listeners are removed only when a fragment was given.
        if (fragment != null) {
            binding.apply {
                execButton.setOnClickListener(null)
                deleteButton.setOnClickListener(null)
                favoriteButton.setOnClickListener(null)
            }
        }
    }

    interface SearchPanelListener {

        fun onSearch(keyword: String, actions: LinkedHashMap<String, NodeAction>, explicit: Boolean)
        fun onKeywordChanged(keyword: String)
        fun onKeywordCleared()
        fun onActionSelected(keyword: String, action: NodeAction, followed: Boolean)
    }
}
