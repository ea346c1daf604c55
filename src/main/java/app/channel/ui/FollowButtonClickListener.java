/*
 * Handles clicks on the search box's delete, execute and favorite buttons, using the owning
 * SearchBoxViewHolder's binding, fragment and actions. Delete tracks a close event and clears the
 * input. Execute tracks and submits the holder's search action when one exists. Favorite flips the
 * follow button at once; then, for a non-empty keyword in a SearchFeedFragment, it tracks the tap
 * and runs a keyword follow or unfollow request through SearchFollowRunnable.
 */
package app.channel.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.action.EndPointAction;
import app.action.FollowAction;
import app.action.UnfollowAction;
import app.databinding.SearchInputBindingBase;
import app.fragment.ManagedFragment;
import app.ui.SearchFollowRunnable;
import app.ui.SearchFeedFragment;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;
import app.view.UrlCodec;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.view.FollowButton;

public final class FollowButtonClickListener extends ViewActions.ViewClickBase {
    public final SearchBoxViewHolder owner;

    public FollowButtonClickListener(SearchBoxViewHolder searchBoxViewHolder, ManagedFragment managedFragment) {
        super(managedFragment);
        this.owner = searchBoxViewHolder;
    }

    @Override // app.ui2.ViewActions.ViewClickBase
    public final void onClick(@NonNull View view2) {
        EndPointAction endPointAction;
        SearchBoxViewHolder searchBoxViewHolder = this.owner;
        // Dispatch is by view id, so this one listener can serve all three buttons; any other id
        // does nothing.
        int id = view2.getId();
        SearchInputBindingBase searchInputBindingBase = searchBoxViewHolder.binding;
        ManagedFragment fragment = searchBoxViewHolder.fragment;
        switch (id) {
            case R.id.btn_cmp_search_delete:
                BehaviorTracker.getInstance().trackBuiltIn(fragment, "search_close", null, null);
                searchInputBindingBase.searchInput.getEditableText().clear();
                return;
            case R.id.btn_cmp_search_exec:
                if (searchBoxViewHolder.searchAction != null) {
                    BehaviorTracker.getInstance().trackTapEvent(fragment, searchBoxViewHolder.searchAction, null, null);
                }
                NodeAction searchAction = searchBoxViewHolder.searchAction;
                if (searchAction != null) {
                    searchBoxViewHolder.submitSearch(searchAction);
                    return;
                }
                return;
            case R.id.btn_cmp_search_favorite:
                FollowButton followButton = searchInputBindingBase.favoriteButton;
                // The button is toggled before any request is sent, and z is the new state that
                // chooses followAction or unfollowAction. If the guard below fails, the toggle
                // still stands and nothing is sent.
                final boolean z = !followButton.followed;
                followButton.setFollowed(z);
                // Surrounding whitespace is trimmed, so an input of only spaces counts as empty
                // and skips the request.
                String trim = searchInputBindingBase.searchInput.getText().toString().trim();
                NodeAction nodeAction = z ? searchBoxViewHolder.followAction : searchBoxViewHolder.unfollowAction;
                if (nodeAction != null && !UrlCodec.isNullOrEmpty(trim) && (fragment instanceof SearchFeedFragment)) {
                    BehaviorTracker behaviorTracker = BehaviorTracker.getInstance();
                    // A copy is tracked instead of the holder's action, so %{keyword} in its uri
                    // can be replaced without changing the stored action. For example, a uri
                    // ending in q=%{keyword} with the keyword cats becomes q=cats.
                    NodeAction trackedAction = new NodeAction();
                    trackedAction.action_type = nodeAction.action_type;
                    trackedAction.event_type = nodeAction.event_type;
                    trackedAction.field = nodeAction.field;
                    trackedAction.uri = nodeAction.uri.replace("%{keyword}", trim);
                    behaviorTracker.trackTapEvent(fragment, trackedAction, null, null);
                    SearchFeedFragment searchFeedFragment = (SearchFeedFragment) fragment;
                    // Built with the holder and the new state, then passed with the request to
                    // SearchFollowRunnable.
                    SyncStateTask syncStateTask = new SyncStateTask(searchBoxViewHolder, z);
                    if (z) {
                        endPointAction = new FollowAction.KeywordFollowAction(searchFeedFragment, nodeAction, trim);
                    } else {
                        endPointAction = new UnfollowAction.KeywordUnfollowAction(searchFeedFragment, nodeAction, trim);
                    }
                    // Purpose is the constant BLOCK, so the null check always passes and the
                    // request's callback is always BLOCK.
                    ManagedFragment.Purpose purpose = ManagedFragment.Purpose.BLOCK;
                    if (purpose != null) {
                        endPointAction.callback = purpose;
                    }
                    endPointAction.execute(new SearchFollowRunnable(searchFeedFragment, endPointAction, syncStateTask, trim));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
