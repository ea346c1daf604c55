/*
 * Runs a ViewTimedAction on long click and returns tryRun's result, so the long click counts as
 * consumed only when the action was dispatched.
 */
package app.ui2;

import android.view.View;

public final class LongClickActionAdapter implements View.OnLongClickListener {

    public final ViewActions.ViewClick listener;

    public LongClickActionAdapter(ViewActions.ViewClickBase listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onLongClick(View v) {
        return new ViewActions.ViewTimedAction(listener, v).tryRun();
    }

}
