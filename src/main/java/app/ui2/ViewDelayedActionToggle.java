/*
 * Runs a delayed action's perform synchronously when its task starts, then posts the task's
 * finishing event after getDelay, so the dispatcher stays occupied for that delay.
 */
package app.ui2;

import jp.zallelix.app.application.AppContext;

public final class ViewDelayedActionToggle extends ViewActions.ViewActionBase.EnabledToggle {

    public final ViewActions.ViewDelayedAction owner;

    public ViewDelayedActionToggle(ViewActions.ViewDelayedAction owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public final void onCallback(ChannelActionEvent callback) {
        ViewActions.ViewDelayedAction owner = this.owner;
        owner.perform();
        long value = owner.getDelay();
        AppContext.postDelayed(callback, value);
    }

    @Override
    public final String toString() {
        return this.owner.toString();
    }

}
