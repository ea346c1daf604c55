/*
 * Performs a back navigation by asking the host fragment to handle it, then completes. If the
 * fragment refuses, the task fails. If someone is waiting on the result, completion waits for the
 * fragment to be destroyed, but for no longer than 3000 ms. Otherwise it succeeds at once, and
 * notifyCompletion withdraws any leftover timeout.
 */
package app.action;

import app.fragment.ManagedFragment;
import jp.zallelix.app.application.AppContext;

/**
 * 「戻る」ページ遷移を行うタスク。
 * 現在のフラグメントのhandleBackRequestを直接呼ぶ
 */
public final class BackMoveAction extends StatefulMoveTask implements ChainableMoveTask {
    public final ManagedFragment host;
    /**
     * The armed 3000 ms timeout, or null; it is cleared either by the timeout itself or by
     * notifyCompletion.
     */
    public Runnable pendingBack;

    public BackMoveAction(ManagedFragment host) {
        this.host = host;
    }

    @Override
    public final void start() {
        ManagedFragment fragment = this.host;

        if(!fragment.handleBackRequest()) {
            // 戻る処理に対応していない場合は失敗とする

            setException(new IllegalStateException("Back is not supported"));

        } else if(hasPendingWork()) {
            // フラグメントの通知を待つが、最大3000msで完了とする

            pendingBack = new Runnable() {
                @Override
                public void run() {
                    // 既に取り消されていれば何もしない
                    if(pendingBack != this) return;

                    pendingBack = null;
                    setResult(null);
                }
            };
            AppContext.postDelayed(pendingBack, 3000L);

            // Whichever comes first wins: destruction or the timeout calls setResult, and the
            // later call returns false because the state can no longer change.
            fragment.addFragmentListener(new ManagedFragment.FragmentListenerAdapter() {
                @Override
                public void onDestroyed(ManagedFragment fragment) {
                    setResult(null);
                }
            });

        } else {
            setResult(null);
        }
    }

    @Override
    public final boolean canChainAfter(MoveTask previous) {
        return true;
    }

    @Override
    public final void notifyCompletion() {
        super.notifyCompletion();

        Runnable pendingBack = this.pendingBack;
        // Runs after every completion path, cancel included, so the timeout posted in start is
        // withdrawn and never reaches setResult.
        if(pendingBack != null) {
            AppContext.cancel(pendingBack);
            this.pendingBack = null;
        }
    }

    @Override
    public final String toString() {
        return "BackMoveAction";
    }
}
