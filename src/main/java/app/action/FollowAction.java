/*
 * Follow actions built on the end point flow. The error title uses the magazine variant when the
 * node action's field is "magazine_follow_button" and the plain follow error otherwise.
 */
package app.action;

import androidx.annotation.StringRes;

import app.fragment.ManagedFragment;
import app.net.ParamEntry;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;

public class FollowAction extends EndPointAction {
    public FollowAction(ManagedFragment fragment, NodeAction action) {
        super(fragment, action);
    }

    @Override
    public final @StringRes int getTitleRes() {
        if ("magazine_follow_button".equals(action.field)) {
            return R.string.label_dialog_magazine_follow_error;
        } else {
            return R.string.label_dialog_follow_error;
        }
    }

    /**
     * Keyword variant that also adds the given keyword to the end point under the "%{keyword}"
     * key.
     */
    public static final class KeywordFollowAction extends FollowAction {
        public KeywordFollowAction(ManagedFragment fragment, NodeAction action, String param) {
            super(fragment, action);
            ParamEntry endPoint = this.endPoint;
            // Skipped when the end point was not resolved or no keyword was given, so the keyword
            // is then not added.
            if (endPoint != null && param != null) {
                endPoint.addParam("%{keyword}", param);
            }
        }
    }
}
