/*
 * Binds a search bar: an input, a search button, a delete button and a follow button, sized from
 * the dimensions. The constructor sorts the component's actions into search, follow and unfollow
 * by field, picks the input hint from the search action's field, and registers text, focus and key
 * listeners on the input. It also attaches one shared click listener to the three buttons.
 * submitSearch reads the trimmed input and, only in a SearchFeedFragment, either clears the
 * results for empty input or reloads the feed with the keyword added to the search action's page.
 */
package app.channel.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.common.Recyclable;
import app.databinding.SearchInputBindingBase;
import app.fragment.ManagedFragment;
import app.net.ParamEntry;
import app.net.ApiClient;
import app.style.DimensConstants;
import app.ui.LoadType;
import app.ui.SearchFeedFragment;
import app.ui2.ClickActionAdapter;
import app.view.KeyboardUtils;
import app.view.UrlCodec;
import app.view.ViewUtils;

import jp.zallelix.app.R;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.FollowButton;

public final class SearchBoxViewHolder implements Recyclable {

    public final ManagedFragment fragment;
    public final SearchInputBindingBase binding;
    public final ClickActionAdapter clickListener;

    public boolean enabled;
    /**
     * Starts as an empty string, never null.
     */
    public String keyword = "";

    public NodeAction searchAction = null;
    public NodeAction followAction = null;
    public NodeAction unfollowAction = null;


    public SearchBoxViewHolder(
        ManagedFragment fragment, NodeComponent component, SearchInputBindingBase binding, DimensConstants dimens
    ) {
        this.fragment = fragment;
        this.binding = binding;

        this.enabled = true;

        // One listener object serves all three buttons, so it has to tell them apart by the view
        // it receives.
        final FollowButtonClickListener listener = new FollowButtonClickListener(this, fragment);
        this.clickListener = new ClickActionAdapter(listener);

        if (!com.bumptech.glide.i_2.l(component.actions)) {
            for (final NodeAction action : component.actions) {
                // Actions without a field are skipped because switching on a null string throws
                // NullPointerException.
                if (action.field == null) continue;

                // If several actions share a category, the last one in list order wins; this holds
                // for search, follow and unfollow alike.
                switch (action.field) {
                case "search_album":
                case "search_brand":
                case "search_by_keyword":
                    this.searchAction = action;
                    break;
                case "follow_button":
                    this.followAction = action;
                    break;
                case "unfollow_button":
                    this.unfollowAction = action;
                    break;
                }
            }
        }

        final AppImageView searchButton = binding.execButton;
        final int cmpSearchButtonSize = (int)dimens.cmpSearchButtonSize;
        ViewUtils.setSize(searchButton, cmpSearchButtonSize, cmpSearchButtonSize, false);

        final int cmpSearchButtonPadding = (int)dimens.cmpSearchButtonPadding;
        searchButton.setPadding(
            cmpSearchButtonPadding, 0, cmpSearchButtonPadding, 0
        );

        final SearchTextWatcher searchTextWathcer = new SearchTextWatcher(this);

        final EditText searchInput = binding.searchInput;
        searchInput.addTextChangedListener(searchTextWathcer);
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.setOnKeyListener(new SearchKeyListener(this));

        final AppContext.Metrics metrics = AppContext.metrics(fragment.getContext());

        final int res;
        // The hint follows the search field, e.g. "search_brand" selects the brand hint. With no
        // search action or an empty field, the input's existing hint stays.
        if (this.searchAction == null
            || UrlCodec.isNullOrEmpty(searchAction.field)) {
            res = 0;
        } else {
            switch (searchAction.field) {
            case "search_album":
                res = R.string.label_hint_search_album;
                break;
            case "search_brand":
                res = R.string.label_hint_search_brand;
                break;
            case "search_by_keyword":
                res = R.string.label_hint_search_keyword;
                break;
            default:
                res = 0;
                break;
            }
        }
        if (res != 0) {
            searchInput.setHint(res);
        }
        // The size is set in pixels, from the scaled base size at ratio 1.0.
        searchInput.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, metrics.scaledFontSize(1.0f, dimens.baseScale)
        );

        final int followBtnWidth = (int)dimens.followBtnWidth;
        final int followBtnHeight = (int)dimens.followBtnHeight;
        final FollowButton favoriteBtn = binding.favoriteButton;
        ViewUtils.setSize(favoriteBtn, followBtnWidth, followBtnHeight, false);
        // The follow button starts hidden whatever actions are present.
        ViewUtils.setVisibilityIfChanged(favoriteBtn, View.GONE);

        final int cmpSearchDelButtonSize = (int)dimens.cmpSearchDelButtonSize;
        ViewUtils.setSize(binding.deleteButton,
            cmpSearchDelButtonSize, cmpSearchDelButtonSize, false
        );

        ViewUtils.setHeight(
            binding.getRoot(), (int)dimens.cmpSearchHeight, false
        );

        // Listeners are attached only when there is a fragment; recycle checks the same condition
        // before removing them.
        if (fragment != null) {
            binding.execButton.setOnClickListener(clickListener);
            binding.deleteButton.setOnClickListener(clickListener);
            binding.favoriteButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void recycle() {
        if (fragment != null) {
            final SearchInputBindingBase binding = this.binding;
            binding.execButton.setOnClickListener(null);
            binding.deleteButton.setOnClickListener(null);
            binding.favoriteButton.setOnClickListener(null);
        }
    }

    public final void submitSearch(final NodeAction action) {
        // Outside a SearchFeedFragment the call returns at once, before the keyboard is hidden.
        if (!(fragment instanceof SearchFeedFragment)) {
            return;
        }

        KeyboardUtils.hideKeyboard(fragment.getHostActivity());

        // Input made only of whitespace trims to empty, so the results are cleared and no request
        // is made.
        final String keyword = binding.searchInput.getText().toString().trim();
        if (UrlCodec.isNullOrEmpty(keyword)) {
            final SearchFeedFragment sffragment = (SearchFeedFragment)fragment;
            sffragment.adapter.clearPanels();
            return;
        }

        final SearchFeedFragment sffragment = (SearchFeedFragment)fragment;

        // The action must be non-null here. When no page matches its uri, an error message is
        // shown and the current results stay.
        final ParamEntry page = ManagedFragment.getPageByName(action.uri);
        if (page == null) {
            sffragment.showErrorMessage("URI取得失敗");
            return;
        }

        // The trimmed text is bound to "%{keyword}", e.g. input " shoes " is sent as "shoes".
        page.addParam("%{keyword}", keyword);

        // Pending appends are turned off and the panels cleared before the reload request, so the
        // new results replace the old ones.
        sffragment.appendPending = false;
        sffragment.adapter.clearPanels();
        final FragmentActivity activity = sffragment.getActivity();
        ApiClient.create(activity).get2(
            sffragment.createRequest(LoadType.RELOAD_RESET), page
        );

        // After a request is sent, the follow button is hidden and the input is shown.
        ViewUtils.setVisibilityIfChanged(binding.favoriteButton, View.GONE);
        ViewUtils.setVisibilityIfChanged(binding.searchInput, View.VISIBLE);
    }
}
