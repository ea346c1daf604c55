/*
 * A queue step bound to a view; perform only runs the stored Runnable, so the action must not be
 * null.
 */
package app.view;

import android.view.View;

/**
 * The last step of a ViewActionQueue: runs the caller's action.
 */
public final class CallbackAction extends ViewActionQueue.ViewAction {

    public final Runnable action;

    public CallbackAction(View view, Runnable action) {
        super(view);
        this.action = action;
    }

    @Override
    public final void perform() {
        action.run();
    }
}
