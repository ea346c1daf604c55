/*
 * Turns each click into a fresh ViewTimedAction for the listener and view, dropping tryRun's
 * result since onClick returns nothing.
 */
package app.ui2;

import android.view.View;

public final class ClickActionAdapter implements View.OnClickListener {

    public final ViewActions.ViewClick listener;

    public ClickActionAdapter(ViewActions.ViewClickBase listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        new ViewActions.ViewTimedAction(listener, v).tryRun();
    }

}
