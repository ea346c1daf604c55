/*
 * Launches another screen by firing an Intent from the host activity, then completes the task.
 * Subclasses supply the Intent through createIntent and may replace launch to add flags,
 * transitions or tracking. start ties these together and reports through setResult or
 * setException. When a finish runnable or callbacks are already waiting, success is reported 100
 * ms after the launch instead of at once.
 */
package app.action;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.fragment.ManagedFragment;
import app.log.Logger;
import jp.zallelix.app.application.AppContext;

/**
 * Intentによる画面遷移を行うタスク。
 */
public abstract class ActivityMoveAction extends StatefulMoveTask implements ChainableMoveTask {
    /**
     * Null when the task was built from a null fragment or from one with no activity; start then
     * fails instead of launching.
     */
    @Nullable
    public final Activity activity;

    // trueなら待機中の処理がある場合に完了を100ms遅延する
    public final boolean delayLaunch = true;

    public ActivityMoveAction(FragmentActivity activity) {
        this.activity = activity;
    }

    public ActivityMoveAction(@Nullable ManagedFragment fragment) {
        this(fragment != null ? fragment.getActivity() : null);
    }

    public abstract Intent createIntent();

    @Override
    public void start() {
        Intent intent;
        // createIntent runs before the activity check, so a subclass that returns null fails the
        // task even when the activity is live.
        if ( (intent = createIntent()) == null || activity == null ) {
            setException(new IllegalStateException("Activity is not ready"));
            return;
        }

        try {
            launch(activity, intent);

            // タスクを完了させるrunnable。待機中の処理があれば100ms後に行う
            Runnable dispatchTask = new Runnable() {
                @Override
                public void run() {
                    setResult(null);
                }
            };
            // hasPendingWork is true when execute was given a finish runnable or callbacks were
            // added. For example, execute(onFinish) delays setResult by 100 ms, while execute()
            // with no callbacks completes inside start.
            if(delayLaunch && hasPendingWork()) {
                AppContext.postDelayed(dispatchTask, 100L);
            } else {
                dispatchTask.run();
            }
        } catch (Exception e) {
            toString();
            Logger.logError();
            // Any exception thrown by launch, such as startActivity finding no handler for the
            // Intent, fails the task with that same exception.
            setException(e);
        }
    }

    public void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public boolean canChainAfter(MoveTask previous) {
        // Only a HomeTabMoveAction instance reports that it can follow another task; every other
        // activity move declines, whatever the previous task was.
        return this instanceof HomeTabMoveAction;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
