/*
 * Finishes a follow or unfollow sent from the search header. Unless the request was dismissed, it
 * hides the parent tabs' overlay, then either runs the success callback and reports the follow
 * state to analytics, or restores the button. It reads the button through the feed's linkView
 * binding, so the feed and its component must still hold their views when it runs.
 */
package app.ui;

import android.view.View;

import app.action.EndPointAction;
import app.channel.ui.SearchBoxViewHolder;
import app.channel.ui.SyncStateTask;
import app.databinding.SearchInputBindingBase;
import app.fragment.NodeActivityHost;
import app.view.AnalyticsTracker;
import app.view.ViewUtils;
import jp.zallelix.app.view.FollowButton;

/**
 * Handles completion of a follow or unfollow request started from the search header.
 */
public class SearchFollowRunnable implements Runnable {
    public final SearchFeedFragment feed;
    public final EndPointAction request;
    public final Runnable onSuccess;
    public final String target;

    public SearchFollowRunnable(SearchFeedFragment searchFeedFragment, EndPointAction endPointAction, SyncStateTask syncStateTask, String str) {
        this.feed = searchFeedFragment;
        this.request = endPointAction;
        this.onSuccess = syncStateTask;
        this.target = str;
    }

    @Override
    public void run() {
        // A dismissed request is ignored entirely, overlay included.
        if (this.request.dismissed) {
            return;
        }
        this.feed.parentTabs.hideOverlay();
        // Status 3 is treated as success; any other status reverts the button.
        if (this.request.getStatus() == 3) {
            Runnable onSuccess = this.onSuccess;
            if (onSuccess != null) {
                // onSuccess may be null; the sync is then skipped, and tracking still happens.
                onSuccess.run();
            }
            NodeActivityHost host = this.feed.parentTabs.getHostActivity();
            // Without a host activity nothing is tracked, though onSuccess has already run.
            if (host == null) {
                return;
            }
            // The button state is read after the success callback, so tracking uses whatever state
            // that callback left.
            boolean followed = this.feed.feedComponent.linkView.binding.favoriteButton.followed;
            if (!followed) {
                AnalyticsTracker.trackUnfollow(host, this.target, null);
            } else {
                AnalyticsTracker.trackFollow(host, this.target);
            }
            return;
        }
        SearchBoxViewHolder followHolder = this.feed.feedComponent.linkView;
        SearchInputBindingBase searchInputs = followHolder.binding;
        FollowButton followButton = searchInputs.favoriteButton;
        // Flips the button back, undoing the optimistic toggle made before the request.
        boolean z = !followButton.followed;
        // A disabled holder keeps the toggled state and visibility as they are.
        if (followHolder.enabled) {
            followButton.setFollowed(z);
            ViewUtils.setVisibilityIfChanged(searchInputs.favoriteButton, View.VISIBLE);
        }
    }
}
