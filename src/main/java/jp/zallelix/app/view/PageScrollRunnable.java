/*
 * Runs a deferred task and then stretches the pager's running scroll. When the scroll is
 * unfinished, it computes a target length from unitDuration times factor, capped at maxDuration
 * and raised to at least 500 ms. Any shortfall is passed to extendDuration. It then reads the
 * scroller's start time reflectively into state.startTime and state.lastFrameTime and records the
 * scroller in state, which is the check that makes AnimationSyncScroller start compensating for
 * frame gaps.
 */
package jp.zallelix.app.view;

import task.DeferredTask;

public final class PageScrollRunnable implements Runnable {

    public final ViewPagerBase.PagerState state;

    public final Runnable preTask;

    public final int factor;

    public PageScrollRunnable(
        ViewPagerBase.PagerState state, DeferredTask preTask, int factor) {

        this.state = state;
        this.preTask = preTask;
        this.factor = factor;
    }

    @Override
    public final void run() {

        // The task always runs, even when no scroll is in progress.
        preTask.run();

        ViewPagerBase.PagerState state = this.state;

        AnimationSyncScroller scroller = state.pager.scroller;

        if (scroller.isFinished()) {

            return;
        }

        // Stretch the running scroll to at least 500 ms, capped by the maximum duration.
        int duration = Math.max(500,
            Math.min(state.unitDuration * factor, state.maxDuration));

        // Example: unitDuration 200, factor 3 and maxDuration 800 give min(600, 800) = 600; a
        // current duration of 400 leaves 200 to pass to extendDuration.
        int remaining = duration - state.pager.scroller.getDuration();

        if (remaining > 0) {

            scroller.extendDuration(remaining);
        }

        if (ViewPagerBase.PagerState.startTimeField != null) {

            try {

                // Both times start equal, so the first frame gap is measured from the scroll's
                // start.
                state.lastFrameTime = state.startTime =
                    ((Number)ViewPagerBase.PagerState.startTimeField.get(scroller)).longValue();
                state.scroller = scroller;

            } catch (Throwable e) {


            }
        }
    }
}
