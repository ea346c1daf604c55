/*
 * Drives a keyword search screen with several tabs: a search input placed in the header frame, a
 * suggestion list over the tab pager, and one SearchTabFragment per tab key that runs the query. A
 * keyword can arrive from deep-link or saved-state bundles through initialKeyword, which
 * setTabPages applies once the tab pages and their actions are known, then starts a search. Typing
 * fetches suggestions, and showing or hiding that list swaps the tab layout and pager visibility.
 * A search goes to every tab, using the action given for that tab or else its own keyword-search
 * action.
 */
package app.ui

import android.animation.AnimatorInflater
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.channel.ui.SearchPanel
import app.databinding.SearchInputBindingBase
import app.fragment.DismissGuard
import app.header.ColorFilterAnimatorListener
import app.header.HeaderController
import app.header.SuggestionFetchCallback
import app.header.SuggestionListController
import app.net.GoogleSearchController
import app.net.ParamEntry
import app.action.KeywordListPage
import app.action.StatefulMoveTask
import app.ui2.ViewActions
import app.view.FirebaseAnalyticsTracker
import app.view.BehaviorTracker
import app.view.KeyboardUtils
import app.view.ViewUtils
import jp.zallelix.app.R
import jp.zallelix.app.application.AntennaApplication
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.data.SessionManager
import jp.zallelix.app.data.NodeAction
import jp.zallelix.app.data.NodePage
import jp.zallelix.app.data.NodePanel
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Serves as the suggestion owner and the search panel listener, so suggestion and search events
 * come back to the overrides below.
 */
class MySearchFragment : BaseMenuFragment(), SearchPanel.SearchPanelListener, SuggestionListController.SuggestionListener, DismissGuard {

    /**
     * Nulled in onDestroy, so later calls through ?. do nothing.
     */
    private var suggestionListController: SuggestionListController? = null
    var searchPanel: SearchPanel? = null
    override fun getFieldName(): String = "my_search"
    /**
     * Keyword waiting to be put in the input; an empty value means none is pending, and
     * setTabPages empties it after use.
     */
    private var initialKeyword: String = ""
    /**
     * Keyed by the tab's searchKey rather than by the raw page key, so it can be read with the
     * entries of tabKeys.
     */
    private val pageMap: HashMap<String?, NodePage?> = HashMap()
    val loadedTabs = LinkedHashMap<String, List<NodePanel>?>()
    /**
     * Any non-null value here makes isSuggestionsBlocked return true.
     */
    val pendingRequests = LinkedHashMap<String, ParamEntry?>()
    /**
     * A true value means the input is emptied the next time the screen becomes visible, after
     * which the flag is reset to false.
     */
    val pendingClearTabs = LinkedHashMap<String, Boolean>()
    override fun getDefaultUri(): String = "app://my_search"
    override fun isDismissable(): Boolean = true

    /**
     * Builds the argument bundle that restoreInitialPositions and restoreState read back.
     */
    object DeepLinkArgs {
        @JvmStatic
        fun fromUri(uriString: String, clearKeyword: Boolean): Bundle {
            val uri = Uri.parse(uriString)
            val instance = Bundle()
            // The initial tab is set only when the URI fragment matches a tab in VALUE_LOOKUP, and
            // the tab's searchKey is stored, not the fragment text.
            SearchTabFragment.SearchTab.VALUE_LOOKUP.find(uri.fragment)?.searchKey?.let {
                instance.putString("TabFragmentBase_Key_Initial_TabKey", it)
            }
            uri.getQueryParameter("keyword")?.let {
                instance.putString("MySearchFragment_Initial_Tab_Input_Keyword", it)
            }
            // The clear flag is stored only when true, so a false value leaves the key absent and
            // readers fall back to false.
            if (clearKeyword) {
                instance.putBoolean("MySearchFragment_Clear_Input_Keyword", clearKeyword)
            }
            return instance
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            // Every flagged entry clears the same single input, so one or many true flags give the
            // same empty text.
            for (next in this.pendingClearTabs.entries) {
                if (next.value) {
                    this.searchPanel?.binding?.searchInput?.setText("")
                    this.pendingClearTabs[next.key] = false
                }
            }
        }
        super.onVisibilityChanged(visible)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // Reads the keyword from the arguments before the view is built, so it is ready for the
        // input created below and for setTabPages.
        restoreInitialPositions(this.arguments)
        val onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle)
        this.suggestionListController = SuggestionListController(this.binding.tabList, this)
        val inputKeywordBase: FrameLayout = this.binding.headerFrame
        val searchInputBinding: SearchInputBindingBase = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.cmp_search_input, inputKeywordBase, false)
        val metrics = AppContext.metrics(requireContext())
        this.searchPanel = SearchPanel(this, searchInputBinding, metrics.dimens)
        if (this.initialKeyword.length > 0) {
            this.searchPanel?.binding?.searchInput?.setText(this.initialKeyword)
        }
        // Replaces whatever the header frame held with the search input.
        inputKeywordBase.removeAllViews()
        // Input, empty frame and tab list stay GONE until setTabPages has tab pages to show.
        setInputVisible(false)
        // A 20-unit side padding scaled by density and scale; for example density 2.0 and scale
        // 1.0 give 40 px on the left and right.
        val sidePadding = (20.0f * metrics.density * metrics.scale).toInt()
        inputKeywordBase.setPadding(sidePadding, inputKeywordBase.paddingTop, inputKeywordBase.paddingRight, inputKeywordBase.bottom)
        inputKeywordBase.setPadding(inputKeywordBase.paddingLeft, inputKeywordBase.paddingTop, sidePadding, inputKeywordBase.bottom)
        inputKeywordBase.addView(searchInputBinding.root, FrameLayout.LayoutParams(-1, -2))
        MenuTabRootFragment.start(this)
        return onCreateView
    }

    override fun restoreState(bundle: Bundle?) {
        // An empty or null bundle changes nothing.
        if (bundle != null && !bundle.isEmpty) {
            // When a dialog can be shown and tabs already exist, the keyword is applied now;
            // otherwise it is kept in initialKeyword for the next setTabPages.
            if (canShowDialog(false) && tabEntries.size > 0) {
                restoreTabState(bundle)
                val keyword = bundle.getString("MySearchFragment_Initial_Tab_Input_Keyword")
                // The clear flag wins over a keyword: with keyword "abc" and clear true, the input
                // is emptied and no search runs.
                if (bundle.getBoolean("MySearchFragment_Clear_Input_Keyword", false)) {
                    this.searchPanel?.binding?.searchInput?.setText("")
                    return
                }
                this.searchPanel?.binding?.searchInput?.setText(keyword)
                this.searchPanel?.search(false)
                return
            }
            restoreTabState(bundle)
            restoreInitialPositions(bundle)
        }
    }

    override fun saveInitialTabState(): Bundle {
        val saveInitialTabState = super.saveInitialTabState()
        val keyword = this.searchPanel?.keyword
        // An empty or missing keyword leaves the key out of the saved bundle.
        if (keyword == null || keyword.isEmpty()) {
            return saveInitialTabState
        }
        saveInitialTabState.putString("MySearchFragment_Initial_Tab_Input_Keyword", keyword)
        return saveInitialTabState
    }

    fun restoreInitialPositions(bundle: Bundle?) {
        if (bundle != null) {
            val keyword = bundle.getString("MySearchFragment_Initial_Tab_Input_Keyword", "")
            val clear = bundle.getBoolean("MySearchFragment_Clear_Input_Keyword", false)
            // With clear set, initialKeyword becomes empty whatever keyword was saved; with no
            // clear and an empty keyword, the previous initialKeyword is kept.
            if (clear || !keyword.isEmpty()) {
                var newKeyword = ""
                if (!clear) {
                    newKeyword = keyword
                }
                this.initialKeyword = newKeyword
            }
        }
    }

    override fun createTabHeader(): HeaderController {
        val headerController = HeaderController()
        headerController.setLeftMode(mode.leftMode)
        headerController.setTitle(getString(R.string.label_header_my_search))
        headerController.setButtons(HeaderController.ButtonType.KEYWORDS)
        return headerController
    }

    override fun createFragment(): TabFeedFragmentBase {
        return SearchTabFragment()
    }

    fun setInputVisible(visible: Boolean) {
        // 0 and 8 are View.VISIBLE and View.GONE.
        val visibility = if (visible) 0 else 8
        ViewUtils.setVisibilityIfChanged(this.binding.listTabEmptyFrame, visibility)
        ViewUtils.setVisibilityIfChanged(this.binding.headerFrame, visibility)
        ViewUtils.setVisibilityIfChanged(this.binding.listTabFrame, visibility)
    }

    override fun setTabPages(map: LinkedHashMap<String, NodePage>?) {
        super.setTabPages(map)
        this.pageMap.clear()
        if (map != null) {
            for ((key, value) in map.entries) {
                // Page keys that KEY_LOOKUP does not know are dropped.
                val tab = SearchTabFragment.SearchTab.KEY_LOOKUP.find(key) ?: continue
                this.pageMap[tab.searchKey] = value
            }
        }
        val linkedHashMap = LinkedHashMap<String, List<NodeAction>>()
        // Actions are gathered in tabKeys order; tabs with no page, or a page with no actions, are
        // left out of the map.
        for (tabKey in tabKeys) {
            val nodePage = this.pageMap[tabKey]
            if (nodePage != null) {
                if (nodePage.actions == null) {
                    continue
                }
                linkedHashMap[tabKey] = nodePage.actions!!
            }
        }
        this.searchPanel?.setActions(linkedHashMap)
        setInputVisible(true)
        // The pending keyword is applied only once, then emptied, and the suggestion list is
        // hidden so the tabs stay visible.
        if (this.initialKeyword.length > 0) {
            this.searchPanel?.binding?.searchInput?.setText(this.initialKeyword)
            this.initialKeyword = ""
            hideSuggestions()
        }
        val keyword = this.searchPanel?.keyword
        if (!(keyword == null || keyword.isEmpty())) {
            // Posted rather than run now, so the search starts after the current pass has
            // finished.
            AppContext.post(Runnable {
                this.searchPanel?.search(false)
            })
        }
    }

    override fun getPageTimestamp(key: String): Long {
        // The !! throws when the key is not in KEY_LOOKUP.
        return SearchTabFragment.SearchTab.KEY_LOOKUP.find(key)!!.count
    }

    override fun getPagePosition(key: String): Int {
        return SearchTabFragment.SearchTab.KEY_LOOKUP.find(key)!!.titleRes
    }

    override fun isSuggestionsBlocked(): Boolean {
        // Returns true as soon as one pending request has a non-null value; an empty map gives
        // false.
        for (entry in this.pendingRequests.entries) {
            if (entry.value == null) {
                continue
            }
            return true
        }
        return false
    }

    /**
     * Does nothing when the controller, its owner or its list view is gone. Otherwise it hides the
     * list, resets loadingMore and tells the owner; when the owner is this fragment,
     * onSuggestionsCleared makes the tabs visible again.
     */
    fun hideSuggestions() {
        if (this.suggestionListController != null) {
            val suggestionListController = this.suggestionListController!!
            val suggestionListener = suggestionListController.ownerRef.get()
            if (suggestionListener != null) {
                val listView = suggestionListController.listViewRef.get()
                if (listView != null) {
                    ViewUtils.setVisibilityIfChanged(listView, View.GONE)
                    suggestionListController.loadingMore = false
                    if (suggestionListener is SuggestionListController.SuggestionListener) {
                        suggestionListener.onSuggestionsCleared()
                    }
                }
            }
        }
    }

    override fun getTabHeight(): Int {
        return (AppContext.metrics(requireContext()).dimens.mySearchTabSideMargin).toInt()
    }

    override fun onKeywordCleared() {
        // Tabs whose fragment is missing or is not a SearchTabFragment are skipped.
        for (tabKey in tabKeys) {
            val indexOfKey = indexOfKey(tabKey)
            var searchTabFragment: SearchTabFragment? = null
            if (indexOfKey >= 0) {
                val fragment = getFragmentAt(indexOfKey)
                if (fragment is SearchTabFragment) {
                    searchTabFragment = fragment
                }
            }
            if (searchTabFragment == null) continue
            searchTabFragment.refreshPanels()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the tab layout and pager in the layout while the suggestion
     * list covers them.
     */
    override fun onSuggestionsReady() {
        ViewUtils.setVisibilityIfChanged(this.binding.tabLayout, View.INVISIBLE)
        ViewUtils.setVisibilityIfChanged(this.binding.viewPager, View.INVISIBLE)
    }

    override fun onSuggestionsCleared() {
        ViewUtils.setVisibilityIfChanged(this.binding.tabLayout, View.VISIBLE)
        ViewUtils.setVisibilityIfChanged(this.binding.viewPager, View.VISIBLE)
    }

    override fun onSuggestionSelected(keyword: String?) {
        this.searchPanel?.binding?.searchInput?.setText(keyword)
        this.searchPanel?.search(false)
    }

    override fun onKeywordChanged(keyword: String) {
        val suggestionListController = this.suggestionListController
        if (suggestionListController != null) {
            val listener = suggestionListController.ownerRef.get()
            // No fetch is started once the owner has been released.
            if (listener == null) return
            // Marks a fetch in progress; hideSuggestions resets this flag.
            suggestionListController.loadingMore = true
            val applicationContext = listener.requireContext().applicationContext
            GoogleSearchController(applicationContext)
                .search(SuggestionFetchCallback(suggestionListController), keyword)
        }
    }

    override fun onSearch(keyword: String, action: LinkedHashMap<String, NodeAction>, keepResults: Boolean) {
        // Each existing SearchTabFragment gets its own request, so one search can fill several
        // tabs.
        for (tabKey in tabKeys) {
            val indexOfKey: Int = this.indexOfKey(tabKey)
            var fragment: Fragment? = null
            if (indexOfKey >= 0) {
                fragment = this.getFragmentAt(indexOfKey)
            }
            val searchTabFragment: SearchTabFragment?
            if (fragment is SearchTabFragment) {
                searchTabFragment = fragment
            } else {
                searchTabFragment = null
            }
            if (searchTabFragment == null) continue
            val obj: NodeAction? = action[tabKey]
            val nodeAction: NodeAction?
            if (obj == null) {
                // Without an explicit action, fall back to the tab's own keyword search action
                val ownKey: String? = searchTabFragment.tabKey
                val iterable: Iterable<NodeAction>?
                if (ownKey != null) {
                    iterable = searchTabFragment.mParentFragment.tabEntries[ownKey]?.actions
                } else {
                    iterable = null
                }
                // Only the first action whose field is "search_by_keyword" is used; a tab with
                // neither action is skipped.
                nodeAction = iterable?.firstOrNull { it.field == "search_by_keyword" }
            } else {
                nodeAction = obj
            }
            if (nodeAction == null) continue
            val create = AppContext.createParamEntry(nodeAction.uri)
            if (create != null) {
                // The typed keyword is added to the entry under the "%{keyword}" parameter name.
                create.addParam("%{keyword}", keyword)
                // keepResults false passes true, and keepResults true passes false.
                searchTabFragment.requestPanel(create, !keepResults)
            } else {
                // A failed entry shows an error on that tab only, and the other tabs go on
                // searching.
                searchTabFragment.showErrorDialog(0, "URI取得失敗")
            }
        }
    }

    override fun onActionSelected(str: String, nodeAction: NodeAction, selected: Boolean) {
        val activity = getHostActivity() ?: return
        // Deselection only ends the page view; the blink below runs only when an action is
        // selected.
        if (!selected) {
            FirebaseAnalyticsTracker.getInstance(activity).endPageView(str)
            return
        }
        FirebaseAnalyticsTracker.getInstance(activity).trackPageView(str)
        val headerController = tabHeader ?: return
        val button: HeaderController.ButtonType = HeaderController.ButtonType.KEYWORDS
        val mode = headerController.mode as? HeaderController.MultiButtonMode ?: return
        val i: Int = mode.buttons.indexOf(button)
        // The KEYWORDS button blinks only when it is in the first or second header slot; any later
        // slot gets no animation.
        if (i < 0) {
            return
        }
        var imageView: ImageView? = null
        if (i == 0) {
            imageView = headerController.binding?.headerRightImage1
        } else if (i == 1) {
            imageView = headerController.binding?.headerRightImage2
        }
        if (imageView != null) {
            val animator = AnimatorInflater.loadAnimator(imageView.context, R.animator.blink_footer_icon)
            val selectedColor: Int = ViewUtils.getColorCompat(
                AntennaApplication.getInstance().resources,
                R.color.root_menu_button_selected
            )
            val defaultColor: Int =
                ViewUtils.getColorCompat(AntennaApplication.getInstance().resources, R.color.default_black)
            animator.setTarget(imageView)
            // The listener is given the button image plus the selected and default colors.
            animator.addListener(ColorFilterAnimatorListener(imageView, selectedColor, defaultColor, null))
            animator.start()
        }
    }

    override fun onAction(actionType: HeaderController.ActionType): Boolean {
        if (actionType != HeaderController.ActionType.KEYWORDS) {
            return false
        }
        // Throws when the fragment is not attached, before any tracking or navigation happens.
        requireContext()
        // Without a "list_keyword" action in the session, the event is reported as unhandled.
        val nodeAction: NodeAction = SessionManager.instance.getAction("list_keyword") ?: return false
        val instance = BehaviorTracker.getInstance()
        // The tap is credited to the current tab's fragment, or to this fragment when there is
        // none.
        instance.trackTapEvent(getFragmentAt(currentPosition) ?: this, nodeAction, null, null)
        val keywordListPage: StatefulMoveTask = KeywordListPage(this)
        ViewActions.runWithCallback(keywordListPage)
        keywordListPage.execute(null)
        return true
    }

    override fun buildPageArguments(str: String, nodeAction: NodeAction?): Bundle {
        val bundle = Bundle()
        // The initial action is optional; the tab key is always stored.
        if (nodeAction != null) {
            bundle.putSerializable("TabFeedFragment_Key_Initial_Action", nodeAction)
        }
        bundle.putString("TabFeedFragment_Key_TabFeed_Key", str)
        return bundle
    }

    override fun onDestroy() {
        // Panel and controller are recycled and nulled here, so the ?. calls elsewhere become
        // no-ops after destruction.
        this.loadedTabs.clear()
        this.searchPanel?.recycle()
        this.searchPanel = null
        this.suggestionListController?.recycle()
        this.suggestionListController = null
        super.onDestroy()
    }

    override fun onLeaveScreen() {
        KeyboardUtils.hideKeyboard(getHostActivity())
        super.onLeaveScreen()
    }

    override fun onBackPressed(): Boolean {
        KeyboardUtils.hideKeyboard(getHostActivity())
        // Returns false after hiding the keyboard, so the back press is not consumed here.
        return false
    }
}
