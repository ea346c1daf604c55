/*
 * Binds a ViewCallbackAction to the dispatcher's callback. The task's event goes straight to
 * performWith, and toString reuses the action's text for log messages.
 */
package app.ui2;

import androidx.annotation.NonNull;

public final class ViewCallbackActionToggle extends ViewActions.ViewActionBase.EnabledToggle {

    public final ViewActions.ViewCallbackAction owner;

    public ViewCallbackActionToggle(ViewActions.ViewCallbackAction owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public final void onCallback(@NonNull ChannelActionEvent callback) {
        this.owner.performWith(callback);
    }

    @Override
    public final String toString() {
        return this.owner.toString();
    }

}
