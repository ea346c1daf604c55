/*
 * Adapts an EnabledToggle to a StatefulMoveTask. start runs the owning action's callback, or
 * cancels the task when the owner can no longer run. notifyCompletion re-enables the owner's view
 * before the base completion.
 */
package app.ui2;

import app.action.StatefulMoveTask;
import app.action.StatefulMoveTask.CancelledState;

public final class ActionTask extends StatefulMoveTask {

    public final ViewActions.ViewActionCallback callback;

    public ActionTask(ViewActions.ViewActionBase.EnabledToggle toggle) {
        this.callback = toggle;
    }

    @Override
    public final void start() {
        ActionTask task = this;
        ViewActions.ViewActionCallback current = task.callback;
        ViewActions.ViewActionCallback delegate = current;
        // The cast holds because the constructor only accepts an EnabledToggle. canRun is checked
        // again here because the view or fragment may have changed since ViewActionBase.run queued
        // the action.
        if (!((ViewActions.ViewActionBase.EnabledToggle) delegate).getOwner().canRun()) {
            if (task.transition(CancelledState.INSTANCE)) {
                task.notifyCompletion();
            }
            return;
        }
        delegate.onCallback(new ChannelActionEvent(task));
    }

    @Override
    public final void notifyCompletion() {
        Object result = this.callback;
        if (result instanceof ViewActions.ViewActionCallback.Toggle) {
            ((ViewActions.ViewActionCallback.Toggle) result).enable();
        }
        super.notifyCompletion();
    }

    @Override
    public final String toString() {
        return this.callback.toString();
    }

}
