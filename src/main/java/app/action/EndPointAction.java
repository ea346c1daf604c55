/*
 * Base for actions that call one server end point and then move on. The constructor resolves the
 * end point from the node action's uri through ManagedFragment.getPageByName. start fails the task
 * with an IllegalStateException when nothing was found. Otherwise it builds an ApiCallMoveAction
 * callback and configures it with the subclass's title and message strings, the two request codes,
 * the transition flags and the overlay purpose, then issues the request with ApiClient.get2.
 * Subclasses supply getTitleRes and may edit the resolved end point in their constructors before
 * start runs.
 */
package app.action;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import app.net.ApiClient;
import app.net.ParamEntry;

import jp.zallelix.app.R;
import jp.zallelix.app.data.NodeAction;

public abstract class EndPointAction extends StatefulMoveTask {
    public final ManagedFragment fragment;
    public final ParamEntry endPoint;
    public final NodeAction action;

    /**
     * Passed to showOverlay on the callback in start; it stays null unless a caller sets it.
     */
    public ManagedFragment.Purpose callback = null;
    public boolean dismissed = false;
    public int extraFlags = 0;
    /**
     * Success and failure codes handed to the callback; callers may change them before start.
     */
    public int requestCode = 2001;
    public int errorRequestCode = 2002;

    public EndPointAction(ManagedFragment fragment, NodeAction action) {
        fragment.getContext();
        this.fragment = fragment;
        this.action = action;
        endPoint = ManagedFragment.getPageByName(action.uri);
    }

    @Override
    public final void start() {
        ParamEntry endPoint = this.endPoint;
        if (endPoint == null) {
            setException(new IllegalStateException("EndPoint nod found"));
        } else {
            final ManagedFragment fragment = this.fragment;
            FragmentActivity activity = fragment.getActivity();
            ApiClient apiClient = ApiClient.create(activity);
            final NetworkCallback callback = new ApiCallMoveAction(this, fragment);
            int titleRes = getTitleRes();
            int messageRes = getMessageRes();
            callback.errorCode = titleRes;
            callback.setErrorMsgId(messageRes);
            callback.setSuccessCode(requestCode);
            callback.setFailCode(errorRequestCode);
            callback.setTransition(extraFlags);
            callback.showOverlay(this.callback);
            apiClient.get2(callback, endPoint);
        }
    }

    public abstract @StringRes int getTitleRes();

    public @StringRes int getMessageRes() {
        return R.string.label_dialog_nw_error;
    }
}
