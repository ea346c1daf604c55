/*
 * Compensates for late animation frames in a pager's scroll by moving the scroller's own start
 * time forward. It only does this when the owning pager's state is in mode 2, names this scroller
 * as its active one, and the scroll is still running. The frame gap is measured against
 * state.lastFrameTime, which PageScrollRunnable seeds when it stretches a scroll. The adjusted
 * start is written back into the framework Scroller through the reflective startTimeField and
 * mirrored in state.startTime, so both stay in step.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

public final class AnimationSyncScroller extends Scroller {

    public final ViewPagerBase pager;

    public AnimationSyncScroller(ViewPagerBase pager, Context context) {

        super(context, ViewPagerBase.sInterpolator);
        this.pager = pager;
    }

    @Override
    public final boolean computeScrollOffset() {

        // Read once so all checks and updates below use the same state object.
        ViewPagerBase.PagerState state = pager.pagerState;

        if (state != null &&
            state.scroller == this &&
            state.mode == 2) {

            if (!isFinished()) {

                long now = AnimationUtils.currentAnimationTimeMillis();
                // Time since the previous call; lastFrameTime is then advanced so the next call
                // measures only its own gap.
                long elapsed = now - state.lastFrameTime;
                state.lastFrameTime = now;

                // Push the start time forward by any frame gap beyond 31 ms so a late frame does not make the scroll jump.
                long rem = elapsed - 31L;

                if (rem > 0) {

                    try {

                        // Example: a 50 ms gap gives rem 19, so the start moves 19 ms later and
                        // the animation resumes where the previous frame left it.
                        long startTime = state.startTime + rem;
                        ViewPagerBase.PagerState.startTimeField.set(this, startTime);
                        state.startTime = startTime;

                    } catch (Throwable e) {


                    }
                }
            }
        }

        // The position is always computed by Scroller, after any start-time shift.
        return super.computeScrollOffset();
    }
}
