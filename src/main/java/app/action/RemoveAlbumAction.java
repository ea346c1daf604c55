/*
 * End point action that removes an album. The constructor replaces "%{album_id}" in the resolved
 * end point's value with the given id, and failures are titled with the remove-album error string.
 */
package app.action;

import androidx.annotation.StringRes;

import app.fragment.ManagedFragment;
import app.net.ParamEntry;
import app.view.StringUtils;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;

public final class RemoveAlbumAction extends EndPointAction {
    public RemoveAlbumAction(ManagedFragment fragment, NodeAction action, int albumId) {
        super(fragment, action);
        long value = albumId;
        ParamEntry endPoint = this.endPoint;
        // Nothing is substituted when the end point was not found; start then fails with its own
        // error.
        if (endPoint != null) {
            endPoint.setValue(StringUtils.replace(endPoint.getValue(), "%{album_id}", String.valueOf(value)));
        }
    }

    @Override
    public final @StringRes int getTitleRes() {
        return R.string.label_dialog_remove_album_api_error;
    }
}
