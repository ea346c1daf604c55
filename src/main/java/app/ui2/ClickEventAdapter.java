/*
 * Turns each click into a fresh ViewClickAction, so the listener receives the event it must run to
 * finish the action.
 */
package app.ui2;

import android.view.View;

public final class ClickEventAdapter implements View.OnClickListener {

    public final ViewActions.ViewCallback listener;

    public ClickEventAdapter(ViewActions.ViewCallbackBase listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        new ViewActions.ViewClickAction(listener, v).tryRun();
    }

}
