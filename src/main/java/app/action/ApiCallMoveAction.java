package app.action;

import app.fragment.ManagedFragment;
import app.fragment.NetworkCallback;
import jp.zallelix.app.net.data.ApiCommon;

public final class ApiCallMoveAction extends NetworkCallback<ApiCommon> {
    public final EndPointAction presenter;

    public ApiCallMoveAction(EndPointAction presenter, ManagedFragment fragment) {
        super(fragment);

        this.presenter = presenter;
    }

    @Override
    public void onResult(boolean success, boolean cancelled) {
        EndPointAction presenter = this.presenter;
        // Records whether the call was cancelled. On success the response body is passed on; on
        // failure the presenter fails with the network error.
        presenter.dismissed = cancelled;

        if (success) {
            presenter.setResult(responseBody);
        } else {
            presenter.setException(getError());
        }
    }
}
