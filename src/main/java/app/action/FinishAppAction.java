/*
 * Finishes the activity that hosted the given fragment. The activity is captured once in the
 * constructor, so a null fragment, or one without an activity at that moment, leaves it null, and
 * start then cancels the task instead of failing it.
 */
package app.action;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.fragment.ManagedFragment;
import app.fragment.NodeActivityHost;

public final class FinishAppAction extends StatefulMoveTask {
    public final Activity activity;

    public FinishAppAction(ManagedFragment fragment) {
        FragmentActivity activity = null;
        if (fragment != null) {
            activity = fragment.getActivity();
        }
        this.activity = activity;
    }

    @Override
    public void start() {
        Activity activity = this.activity;
        if (activity == null) {
            cancel();
            return;
        }

        // An exception thrown by finish fails the task; otherwise the task succeeds with a null
        // result.
        try {
            if (activity instanceof NodeActivityHost) {
                ((NodeActivityHost) activity).finish();
            } else {
                activity.finish();
            }
            setResult(null);
        } catch (Exception e) {
            setException(e);
            return;
        }
    }

    @Override
    public String toString() {
        return "FinishAppAction";
    }
}
