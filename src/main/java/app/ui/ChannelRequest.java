/*
 * Callback for a ChannelFeedFragment load-more request. A successful response is handed to the
 * fragment's loadMoreHelper as LOAD_MORE panels. Any outcome that is not canceled ends by hiding
 * the overlay and releasing the touch block.
 */
package app.ui;

import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import jp.zallelix.app.net.data.ApiCommon;

public final class ChannelRequest extends NetworkCallback<ApiCommon>
{
    public final ChannelFeedFragment owner;

    public ChannelRequest(ChannelFeedFragment owner, ChannelFeedFragment fragment)
    {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void showError(int titleId, String message)
    {
        final ManagedFragment target = owner;

        // Errors are shown only when the fragment can currently show a dialog; otherwise they are
        // dropped.
        if (target.canShowDialog(false)) {
            target.showDialog(titleId, message);
        }
    }

    @Override
    public void onResult(boolean success, boolean canceled)
    {
        if (canceled) return;
        final ChannelFeedFragment target = owner;

        if (success) {
            target.loadMoreHelper.applyPanels(responseBody, LoadType.LOAD_MORE);
        }

        target.hideOverlay();
        target.setBlockVisible(false);
    }
}
