/*
 * The base constructor sets endPoint from the action; this class only fills one parameter and
 * supplies the title label.
 */
package app.action;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import java.util.List;

import app.fragment.ManagedFragment;
import app.net.ParamEntry;
import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;

/**
 * Sends the user's channel order: the ids, comma separated, go in place of the endpoint's
 * %{channel_ids} placeholder.
 */
public final class ChannelOrderUpdateAction extends EndPointAction {
    public ChannelOrderUpdateAction(ManagedFragment fragment, NodeAction action, List<Integer> channelIds) {
        super(fragment, action);
        ParamEntry endPoint = this.endPoint;
        // An unknown endpoint is left null, and start reports it.
        if (endPoint != null) {
            // TextUtils.join calls toString on each id, so for ids [3, 7, 12] the parameter
            // becomes "3,7,12".
            endPoint.addParam("%{channel_ids}", TextUtils.join(",", channelIds));
        }
    }

    @Override
    public final @StringRes int getTitleRes() {
        return R.string.label_dialog_server_error;
    }
}
