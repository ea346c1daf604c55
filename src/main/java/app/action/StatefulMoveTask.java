/*
 * Base of the move tasks. It tracks one task's lifecycle as a TaskState held in an
 * AtomicReference, starts the subclass work and delivers the outcome. execute works only from
 * Pending: it switches to Running and calls start, which must later call setResult or
 * setException, and cancel may end the task instead. Each of these three goes through transition,
 * and only when that succeeds does it run notifyCompletion. notifyCompletion hands off the finish
 * runnable given to execute and every callback queued by addCallback.
 */
package app.action;

import androidx.annotation.Nullable;

import app.view.ArrayUtils;
import app.view.Callback2;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;
import jp.zallelix.app.application.AppContext;

/**
 * {@link MoveTask}の基本クラス。
 * <p>
 * 状態の管理、結果の受け渡し、コールバックの呼び出しが行われる。
 * startメソッドでは実際の遷移処理を行い、完了時にsetResultかsetExceptionを呼び出す。
 * </p>
 */
public abstract class StatefulMoveTask implements MoveTask, Callback2.CallbackSource {
    /**
     * Final state for failure. getResult returns the error, which getException casts back to
     * Throwable; the error may be null, as when HomeTabMoveAction calls setException(null).
     */
    public static final class FailedState implements TaskState {
        public final Throwable error;
        public FailedState(Throwable error) { this.error = error; }
        @Override public int getStatus() { return STATUS_FAILED; }
        @Override public Object getResult() { return error; }
    }

    public static final class SucceededState implements TaskState {
        public final Object value;
        public SucceededState(Object value) {this.value = value;}
        @Override public int getStatus() { return STATUS_SUCCEEDED; }
        @Override public Object getResult() { return value; }
    }

    /**
     * Carries no value, so one shared instance serves every task; the running and pending states
     * below follow the same pattern.
     */
    public static final class CancelledState implements TaskState {
        public static final CancelledState INSTANCE = new CancelledState();
        @Override public int getStatus() { return STATUS_CANCELLED; }
        @Override public Object getResult() { return null; }
    }

    public static final class RunningState implements TaskState {
        public static final RunningState INSTANCE = new RunningState();
        @Override public int getStatus() { return STATUS_RUNNING; }
        @Override public Object getResult() { return null; }
    }

    public static final class PendingState implements TaskState {
        public static final PendingState INSTANCE = new PendingState();
        @Override public int getStatus() { return STATUS_PENDING; }
        @Override public Object getResult() { return null; }
    }

    /** このタスクの状態を表す */
    public interface TaskState {
        int getStatus();
        Object getResult();
    }

    /**
     * タスクの状態を表す変数。
     * PendingStateからRunningStateへはstartメソッド呼び出し時にだけ変更され、
     * setResultやcancelといったメソッドを呼び出した時に完了状態に変更される。
     * 完了状態になったら変更されることはない
     */
    public final AtomicReference<TaskState> state = new AtomicReference<>(PendingState.INSTANCE);

    /** タスク完了時に実行するRunnable */
    public final AtomicReference<Runnable> pendingStart = new AtomicReference<>();
    /**
     * Callbacks waiting for completion, replaced as a whole array on each add; null means none are
     * waiting. notifyCompletion takes and clears it with one getAndSet, so each batch is handed
     * out once.
     */
    public final AtomicReference<Callback2[]> pendingCallbacks = new AtomicReference<>();
    public boolean dispatchLater = false; // start実行中はtrue。このとき完了通知はポストして実行する

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCEEDED = 3;
    public static final int STATUS_CANCELLED = 4;
    public static final int STATUS_FAILED = 5;

    @Override
    public final int getStatus() {
        return state.get().getStatus();
    }

    @Override
    public final Throwable getException() {
        TaskState state = this.state.get();
        // A failed task whose error was null also yields null here, so a null return does not
        // prove success.
        return state.getStatus() == STATUS_FAILED ? (Throwable)state.getResult() : null;
    }

    /**
     * True when execute received a finish runnable, or when a callback was added, and
     * notifyCompletion has not yet taken it. ActivityMoveAction and BackMoveAction use this to
     * delay completion.
     */
    public final boolean hasPendingWork() {
        return pendingStart.get() != null || pendingCallbacks.get() != null;
    }

    @Override
    public final void execute() {
        execute(null);
    }

    @Override
    public final void execute(Runnable onFinish) {
        // A second execute, or one after the task has ended, fails tryStart and throws
        // IllegalStateException.
        if(!tryStart(onFinish))
            throw new IllegalStateException("execute : status="+ android.support.v4.media.c_2.r(getStatus()));
    }

    @Override
    public final void cancel() {
        // When transition refuses the change, neither onCancel nor notifyCompletion runs.
        if(!transition(CancelledState.INSTANCE)) return;

        onCancel();
        notifyCompletion();
    }

    /**
     * Hook for subclasses; it runs after the state has become Cancelled and before the finish
     * runnable and callbacks are handed off.
     */
    public void onCancel() {}

    /**
     * Unchecked cast to the caller's type. It returns null unless the task succeeded, and also
     * when it succeeded with a null value.
     */
    public final <T> T getResultValue() {
        TaskState state = this.state.get();
        return state.getStatus() == STATUS_SUCCEEDED ? (T)state.getResult() : null;
    }

    /**
     * Returns false and does nothing when transition refuses. This is how BackMoveAction's timeout
     * is ignored after the fragment's destruction has already completed the task.
     */
    public final boolean setResult(Object result) {
        if(transition(new SucceededState(result))) {
            notifyCompletion();
            return true;

        } else {
            return false;
        }
    }

    public final boolean setException(Throwable exception) {
        if(transition(new FailedState(exception))) {
            notifyCompletion();
            return true;
        } else {
            return false;
        }
    }

    /** タスクが保留中の場合、実行中に変更して開始する。 */
    public final boolean tryStart(@Nullable Runnable runnable) {
        // The outer loop rereads the state after a lost race, and the task starts only if the
        // status is still Pending.
        for(;;) {
            AtomicReference<TaskState> state = this.state;
            TaskState from = state.get();
            if(from.getStatus() != STATUS_PENDING)
                return false;

            TaskState to = RunningState.INSTANCE;
            for(;;) {
                if(state.compareAndSet(from, to)) {
                    // Stored before start is called, so hasPendingWork inside start already sees
                    // it, and a setResult made during start finds it.
                    pendingStart.set(runnable);

                    // Example: start calls setResult immediately. notifyCompletion then sees
                    // dispatchLater set and posts the finish runnable and callbacks instead of
                    // running them on this stack.
                    dispatchLater = true;
                    start();
                    dispatchLater = false;

                    return true;
                }
                // 値が読み取り時と異なる場合は状態を確認し直す
                if(state.get() != from)
                    break;
            }
        }
    }

    /** タスクを開始して実際の処理を行う処理。完了時にsetResultかsetExceptionを呼び出す必要がある */
    public abstract void start();

    /**
     * タスクの状態を変更する。すでに完了している場合は遷移できない。
     * @param to 移行先の状態。
     */
    public final boolean transition(TaskState to) {
        // Same compare-and-set retry as tryStart. When the check on the status just read holds, it
        // returns false without writing; otherwise it stores the new state.
        for(;;) {
            AtomicReference<TaskState> state = this.state;
            TaskState from = state.get();
            // 完了状態なら遷移できない
            if(android.support.v4.media.c_2.a(from.getStatus()))
                return false;

            for(;;) {
                if(state.compareAndSet(from, to))
                    return true;
                if(state.get() != from)
                    break;
            }
        }
    }

    /**
     * タスクの完了を通知し、待機中のRunnableとコールバックを実行する
     */
    public void notifyCompletion() {
        // The runnable is taken and cleared in one atomic step, so it is dispatched at most once.
        Runnable runnable = pendingStart.getAndSet(null);
        if(runnable != null)
            dispatch(runnable);

        Callback2[] callbacks = pendingCallbacks.getAndSet(null);
        if(callbacks == null) return;

        if (dispatchLater) { // start実行中なら完了通知をポストする
            Runnable callbackNotifier = new ResultNotifier(this, callbacks);
            AppContext.post(callbackNotifier);
        } else {
            notifyCallbacks(callbacks);
        }
    }

    /**
     * Overridable, so a subclass can change how the finish runnable is delivered: through
     * AppContext.post during start, and through AppContext.postOnMain after start.
     */
    public void dispatch(Runnable runnable) {
        if(dispatchLater)
            AppContext.post(runnable);
        else {
            AppContext.postOnMain(runnable);
        }
    }

    /**
     * Each callback receives getResultValue, which is null unless the task succeeded. A
     * CancelCallback also gets onCancelled whenever the task ended any other way, so a failed task
     * reaches it as a null result followed by onCancelled.
     */
    public final void notifyCallbacks(Callback2[] callbacks) {
        Throwable exception = null;
        for (Callback2 callback : callbacks) {
            callback.onResult(getResultValue());
            if (callback instanceof Callback2.CancelCallback) {
                if (getStatus() != StatefulMoveTask.STATUS_SUCCEEDED) {
                    if(exception == null) {
                        exception = getException();
                        if(exception == null)
                            exception = new CancellationException();
                    }
                    ((Callback2.CancelCallback) callback).onCancelled();
                }
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()+"["+ android.support.v4.media.c_2.r(getStatus())+"]";
    }

    @Override
    public final void addCallback(final Callback2 callback) {
        // 未完了の間は保留中のコールバックに追加する
        while (!android.support.v4.media.c_2.a(this.getStatus())) {
            AtomicReference<Callback2[]> callbacks = this.pendingCallbacks;
            Callback2[] from = callbacks.get();
            // The array built by ArrayUtils.append replaces the whole stored array through the
            // compareAndSet below.
            Callback2[] to = ArrayUtils.append(from, callback, Callback2.class);
            for(;;) {
                if(callbacks.compareAndSet(from, to)) {
                    // 追加直後に完了していた場合は、残っているコールバックをポストして実行する
                    if(android.support.v4.media.c_2.a(this.getStatus())) {
                        // Example: the stored array was null, completion cleared that already null
                        // array, and then this swap succeeded. Without this second take, the
                        // callback would stay in pendingCallbacks with nothing left to deliver it.
                        Callback2[] late = callbacks.getAndSet(null);
                        if(late != null)
                            AppContext.post(new ResultNotifier(this, late));
                    }
                    return;
                }
                if(callbacks.get() != from)
                    break;
            }

            // 失敗の場合は完了しているかもしれない
        }

        // 完了している場合はポストして実行する
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Callback2[] callbacks = new Callback2[] {
                        callback
                };
                notifyCallbacks(callbacks);
            }
        };
        AppContext.post(run);
    }
}
