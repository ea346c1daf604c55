/*
 * Restarts the home activity with the Intent from HomeActivity.createRestartIntent, passing along
 * whether to clear the back stack; launching and completion follow ActivityMoveAction.
 */
package app.action;

import android.content.Intent;

import app.fragment.ManagedFragment;
import jp.zallelix.app.activity.HomeActivity;

public final class HomeMoveAction extends ActivityMoveAction {
    public final boolean clearStack;

    public HomeMoveAction(ManagedFragment fragment, boolean clearStack) {
        super(fragment);
        this.clearStack = clearStack;
    }

    @Override
    public Intent createIntent() {
        return HomeActivity.createRestartIntent(this.activity, this.clearStack);
    }
}
