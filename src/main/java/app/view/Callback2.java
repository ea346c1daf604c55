/*
 * Declares the result callback and three companion interfaces that a callback may also implement.
 * The source of a result takes its callbacks through CallbackSource.
 */
package app.view;

/**
 * Receives the result of a task or a load. (app.tasks.Callback2 is the runnable of deferred
 * actions, another thing.)
 */
public interface Callback2<T> {
    void onResult(T result);

    /** Takes callbacks for its result. */
    interface CallbackSource {
        void addCallback(Callback2 callback);
    }

    /** Also told when the task was cancelled. */
    interface CancelCallback {
        void onCancelled();
    }

    /** Also told, before the result, when the load failed or was cancelled. */
    interface FailureAware {
        void onFailure();
    }
}
