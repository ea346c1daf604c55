/*
 * Moves a fragment's panel list to a panel id and completes once the move has had time to settle.
 * start sends the id to a KeyHandler and, if the key was taken, posts a PanelCompleteTask through
 * that handler and arms a 3000 ms PanelTimeoutTask. Whichever of the two runs first completes the
 * task, and notifyCompletion then cancels the pending timeout.
 */
package app.action;

import app.fragment.KeyHandler;
import app.fragment.LoaderProvider;
import app.fragment.ManagedFragment;
import jp.zallelix.app.application.AppContext;

public final class PanelMoveAction extends StatefulMoveTask implements ChainableMoveTask {
    public final boolean canDelay = true;
    public final boolean animated = true;

    public final ManagedFragment fragment;
    public final int panelId;
    public Runnable timeoutTask;

    public PanelMoveAction(ManagedFragment fragment, int panelId) {
        this.fragment = fragment;
        this.panelId = panelId;
    }

    @Override
    public void start() {
        KeyHandler keyHandler = null;

        ManagedFragment fragment = this.fragment;
        // The handler is either the fragment itself or the load controller of a LoaderProvider;
        // any other fragment fails the task.
        if (fragment instanceof KeyHandler) {
            keyHandler = (KeyHandler) fragment;
        } else if (fragment instanceof LoaderProvider) {
            keyHandler = ((LoaderProvider) fragment).getLoadController();
        }
        if (keyHandler == null) {
            setException(new IllegalStateException("Failed to find PanelListView"));
            return;
        }
        final KeyHandler keyHandler2 = keyHandler;

        int id = panelId;

        boolean b = keyHandler2.onKey(id, animated);
        // A key that was not taken needs no waiting, so the task succeeds at once.
        if (!b) {
            setResult(null);
            return;
        }

        if (!(canDelay && getStatus() == STATUS_RUNNING)) {
            setResult(null);
            return;
        }

        // Runs 10 ms later; if the handler refuses the post, completion happens inline and no
        // timeout is armed.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final PanelMoveAction panelMove = PanelMoveAction.this;
                PanelCompleteTask completeTask = new PanelCompleteTask(panelMove);
                if (!keyHandler2.post(completeTask)) {
                    completeTask.run();
                    return;
                }

                final Runnable timeoutTask = new PanelTimeoutTask(panelMove);
                panelMove.timeoutTask = timeoutTask;
                AppContext.postDelayed(timeoutTask, 3000L);
            }
        };
        AppContext.postDelayed(task, 10L);
    }

    @Override
    public boolean canChainAfter(MoveTask precedingTask) {
        return true;
    }

    @Override
    public void notifyCompletion() {
        super.notifyCompletion();

        // Clearing the field also makes an already-fired timeout see that it is stale and do
        // nothing.
        Runnable timeoutTask = this.timeoutTask;
        if (timeoutTask != null) {
            AppContext.cancel(timeoutTask);
            this.timeoutTask = null;
        }
    }

    @Override
    public String toString() {
        return "PanelMoveAction{" +
                panelId + "}";
    }
}
