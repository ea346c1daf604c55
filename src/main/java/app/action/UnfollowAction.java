/*
 * Unfollow actions built on the end point flow. The error title is the magazine variant when the
 * node action's field is "magazine_unfollow_button", and the keyword variant adds the given
 * keyword to the end point under "%{keyword}".
 */
package app.action;

import androidx.annotation.StringRes;

import app.fragment.ManagedFragment;
import app.net.ParamEntry;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;

public class UnfollowAction extends EndPointAction {
    public UnfollowAction(ManagedFragment fragment, NodeAction action) {
        super(fragment, action);
    }

    @Override
    public final @StringRes int getTitleRes() {
        if ("magazine_unfollow_button".equals(action.field)) {
            return R.string.label_dialog_magazine_unfollow_error;
        } else {
            return R.string.label_dialog_unfollow_error;
        }
    }

    public static final class KeywordUnfollowAction extends UnfollowAction {
        public KeywordUnfollowAction(ManagedFragment fragment, NodeAction action, String param) {
            super(fragment, action);
            ParamEntry endPoint = this.endPoint;
            // Skipped when the end point is missing or the keyword is null, so the keyword is then
            // not added.
            if (endPoint != null && param != null) {
                endPoint.addParam("%{keyword}", param);
            }
        }
    }
}
