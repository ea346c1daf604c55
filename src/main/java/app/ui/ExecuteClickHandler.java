/*
 * Finishes opening the panel row once its animation ends. Only in the open state does it switch
 * every channel page to cover mode, hide the touch overlay and run the task that was waiting for
 * the open.
 */
package app.ui;

import android.view.View;

import app.view.ViewUtils;

/**
 * The panel row is in place (ScaleAnimationTask): the pages take taps as panels, the touch
 * overlay goes and the task waiting for the open runs.
 */
public final class ExecuteClickHandler implements Runnable {
    public final ChannelFragment.PanelTransition holder;

    public ExecuteClickHandler(ChannelFragment.PanelTransition holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Any state but 2, such as 3 after tryStart has begun closing, leaves the pages and the
        // overlay as they are.
        if (holder.state != 2) {
            return;
        }
        for (Object page : holder.host.getChildFragmentManager().getFragments()) {
            if (page instanceof ChannelFeedFragment) {
                ((ChannelFeedFragment) page).setCoverMode(true);
            }
        }
        ViewUtils.setVisibilityIfChanged(holder.overlay, View.GONE);
        // The task is cleared before it runs, so it runs at most once even if it leads back here.
        Runnable task = holder.pendingTask;
        holder.pendingTask = null;
        if (task != null) {
            task.run();
        }
    }
}
