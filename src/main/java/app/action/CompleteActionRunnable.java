/*
 * Runnable that completes the given FragmentAction with a null result when it runs.
 */
package app.action;

public final class CompleteActionRunnable implements Runnable {
    public final FragmentAction action;

    public CompleteActionRunnable(FragmentAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.setResult(null);
    }
}
