/*
 * Move task that starts full-screen playback of a node's full movie from the activity of the given
 * fragment. start fails with an IllegalStateException when there is no activity or the data has no
 * full movie. Any exception thrown while starting playback is logged and becomes the task's
 * failure. Otherwise the task completes with a null result, 100 ms later when work is pending. It
 * never chains after another task.
 */
package app.action;

import android.app.Activity;

import app.fragment.ManagedFragment;
import app.log.Logger;
import app.movie.control.FullscreenMovieController;

import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeData;

public final class FullMovieMoveAction extends StatefulMoveTask implements ChainableMoveTask {
    public final Activity activity;
    public final NodeData data;
    public final int index;
    public final NodeAction action;
    public final boolean animate;

    /**
     * fragment may be null; the activity is then null and start fails as not ready.
     */
    public FullMovieMoveAction(ManagedFragment fragment, NodeData data, NodeAction action, int index) {
        super();
        Activity activity;
        if (fragment != null) {
            activity = fragment.getActivity();
        } else {
            activity = null;
        }
        this.animate = true;
        this.activity = activity;
        this.data = data;
        this.action = action;
        this.index = index;
    }

    @Override
    public final void start() {
        Activity owner = this.activity;
        if (owner != null) {
            NodeData data = this.data;
            if (data != null && data.getFullMovie() != null) {
                try {
                    FullscreenMovieController.startFullscreen(owner, data, action, index, 3, null, null);
                    Runnable onFinish = new Runnable() {
                        @Override
                        public void run() {
                            setResult(null);
                        }
                    };
                    // Since the constructor sets animate to true, hasPendingWork alone decides:
                    // pending work delays the result by 100 ms, otherwise it is set at once.
                    if (animate && hasPendingWork()) {
                        AppContext.postDelayed(onFinish, 100L);
                    } else {
                        onFinish.run();
                    }
                } catch (Exception e) {
                    Logger.logError();
                    setException(e);
                }
                return;
            }
        }
        setException(new IllegalStateException("Activity is not ready"));
    }

    @Override
    public final boolean canChainAfter(MoveTask task) {
        return false;
    }

    @Override
    public final String toString() {
        return "FullMovieMoveAction";
    }
}
