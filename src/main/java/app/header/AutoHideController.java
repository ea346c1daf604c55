/*
 * Counts down and then calls the subclass's finish(), but only while the host is resumed and
 * started and its fragment can show a dialog. All scheduling goes through one PlayerCallback.
 * pendingTask records the last task that callback accepted: a TimerTask ends in tryFinish, and a
 * StopTask ends in stop(2). Each task does nothing if pendingTask has moved on to another task.
 * onResume and onStart go through refresh, which drops a pending stop and resumes the countdown
 * from resumedAt. Touch ends restart the countdown, and drags and flings either restart it or stop
 * it with reason 1, depending on the mode.
 */
package app.header;

import androidx.annotation.NonNull;

import jp.zallelix.app.application.AppContext;
import app.fragment.ManagedFragment;
import app.task.Cancellable;
import app.view.PlayerCallback;
import app.view.PlayerTask;
import app.header.BaseListController.ItemsState;

public abstract class AutoHideController implements AutoHideTarget, ScrollCallbacks, Cancellable {
    public final PagerHost host;
    public final PlayerCallback scheduler;
    public final int mode;
    /**
     * Full countdown length in milliseconds. If it is zero or less, restartTimer and resumeTimer
     * finish at once instead of scheduling anything.
     */
    public int delayMs;
    /**
     * When positive, onReset delays stop(2) by this many milliseconds through a StopTask.
     */
    public int restartDelay;
    public boolean resumed = false;
    public boolean started = false;
    /**
     * Wall-clock time of the first onResume since the last reset, or 0 when none is recorded.
     * resumeTimer subtracts the time elapsed since then from delayMs.
     */
    public long resumedAt = 0;
    /**
     * The last task the scheduler accepted. A task that runs while it is no longer this one
     * returns without effect.
     */
    public Runnable pendingTask;
    /**
     * Holds the reason passed to stop. It is readable only while cancel() runs and goes back to 0
     * afterwards.
     */
    public int stopReason;

    public AutoHideController(@NonNull PagerHost host, int mode, int delayMs) {
        this.host = host;
        this.mode = mode;
        this.delayMs = delayMs;
        // createScheduler is called from this constructor, so an override runs before any subclass
        // field initialisers and must not rely on them.
        scheduler = createScheduler(host);
    }

    /**
     * True only when resumed and started are both set, the host's model exists, and
     * canShowDialog(false) accepts. In this class, finish() is reached only through this check.
     */
    public final boolean isActive() {
        boolean active = false;
        if (this.resumed && this.started) {
            ManagedFragment model = this.host.getModel();
            if (model != null && model.canShowDialog(false)) {
                active = true;
            }
        }
        return active;
    }

    @Override
    public final void onDismiss() {
        // Dismissal ends the countdown with reason 3.
        this.stop(3);
    }

    @Override
    public void onHide() {}

    @Override
    public void onReset() {
        // Clearing resumed lets the next onResume record a fresh start time.
        this.resumedAt = 0L;
        this.resumed = false;
        // Both branches end in stop(2), either at once or after restartDelay when the StopTask
        // fires.
        if (this.restartDelay > 0) {
            this.scheduleStop(this.restartDelay);
        } else {
            this.stop(2);
        }
    }

    @Override
    public void onDetach() {}

    @Override
    public void onEvent(AppContext.NetworkMonitor event) {}

    @Override
    public void onTimeout() {
        // Unless a subclass overrides this, a timeout finishes right away if the controller is
        // still active.
        this.tryFinish();
    }

    @Override
    public void onResume() {
        // Only the first resume after a reset records resumedAt, so repeated resumes do not extend
        // the countdown.
        if (!this.resumed) {
            this.resumedAt = System.currentTimeMillis();
            this.resumed = true;
        }
        this.refresh();
    }

    @Override
    public void onStart() {
        started = true;
        refresh();
    }

    public abstract void finish();

    @Override
    public void cancel() {
        // stop() wraps this call so that an overriding cancel can read stopReason.
        this.scheduler.cancel();
    }

    public void tryFinish() {
        if (this.isActive()) {
            this.finish();
        }
    }

    @Override
    public void onDragState(ItemsState itemsState, boolean isDragging) {
        // When b.e(mode) holds, a drag restarts the full countdown if active. Otherwise the
        // countdown stops with reason 1.
        if (android.support.v4.media.b.e(this.mode)) {
            if (this.isActive()) {
                this.restartTimer();
            }
            return;
        }
        this.stop(1);
    }

    @Override
    public void onTouchEnd(ItemsState itemsState) {
        if (this.isActive()) {
            this.restartTimer();
        }
    }

    public PlayerCallback createScheduler(PagerHost host) {
        return new PlayerTask();
    }

    public final void scheduleStop(int delayMs) {
        Runnable pendingTask = this.pendingTask;
        // The third argument is 25 when a StopTask is already pending and 0 otherwise. pendingTask
        // is replaced only when schedule reports success.
        int slack = pendingTask instanceof StopTask ? 25 : 0;
        StopTask stopTask = new StopTask();
        if (this.scheduler.schedule(stopTask, delayMs, slack)) {
            this.pendingTask = stopTask;
        }
    }

    public final boolean isTimerPending() {
        // Only a running TimerTask counts; a pending StopTask makes this false.
        return this.scheduler.isRunning() && this.pendingTask instanceof TimerTask;
    }

    public final void refresh() {
        PlayerCallback scheduler = this.scheduler;
        // A pending StopTask from an earlier reset is cancelled, so a resume or start overrides
        // the delayed stop. A TimerTask that is already running keeps its original deadline.
        boolean scheduled = scheduler.isRunning() && this.pendingTask instanceof StopTask;
        if (scheduled) {
            scheduler.cancel();
        }
        if (this.isActive() && !this.isTimerPending()) {
            this.resumeTimer();
        }
    }

    public final void scheduleAutoHide(int delayMs) {
        int slack = 0;
        // Passes 25 when a TimerTask is pending and 0 otherwise, in the same way as scheduleStop.
        if (this.pendingTask instanceof TimerTask) {
            slack = 25;
        }
        this.postAutoHide(delayMs, slack);
    }

    /**
     * Overridable point where the TimerTask is actually scheduled, so subclasses can filter
     * requests here.
     */
    public void postAutoHide(int delayMs, int flags) {
        TimerTask timerTask = new TimerTask();
        if (this.scheduler.schedule(timerTask, delayMs, flags)) {
            this.pendingTask = timerTask;
        }
    }

    public final void stop(int reason) {
        // stopReason is set only for the duration of cancel(), so an overriding cancel can tell
        // which reason caused the stop.
        this.stopReason = reason;
        this.cancel();
        this.stopReason = 0;
    }

    public final void restartTimer() {
        // Schedules the full delayMs from now. With no positive delay, it cancels the scheduler
        // and finishes at once if active.
        if (this.delayMs > 0) {
            this.scheduleAutoHide(this.delayMs);
        } else {
            this.scheduler.cancel();
            this.tryFinish();
        }
    }

    public void resumeTimer() {
        if (this.delayMs > 0) {
            long timeoutMs = this.delayMs;
            long resumedAt = this.resumedAt;
            // The remaining time is delayMs minus the time since resumedAt. With delayMs 500 and
            // 200 ms elapsed, 300 is scheduled. After 600 ms the result is -100, and the code
            // falls through to finish. A resumedAt of 0 means the full delay is used.
            if (resumedAt > 0L) {
                timeoutMs = this.delayMs - (System.currentTimeMillis() - this.resumedAt);
            }
            if (timeoutMs > 0) {
                this.scheduleAutoHide((int) timeoutMs);
                return;
            }
        }
        // Reached when there is no positive delay or the delay has already run out.
        this.scheduler.cancel();
        this.tryFinish();
    }

    @Override
    public void onFling(int velocity, ItemsState itemsState) {
        // Uses the same mode split as onDragState: restart when active, otherwise stop with reason
        // 1.
        if (android.support.v4.media.b.e(this.mode)) {
            if (this.isActive()) {
                this.restartTimer();
            }
            return;
        }
        this.stop(1);
    }

    /**
     * Countdown task. pendingTask is cleared before tryFinish, so a task scheduled during finish
     * is not wiped out afterwards.
     */
    public final class TimerTask implements Runnable {
        @Override
        public final void run() {
            // A task that a later successful schedule call has replaced exits here.
            if (AutoHideController.this.pendingTask != this) {
                return;
            }
            AutoHideController.this.pendingTask = null;
            AutoHideController.this.tryFinish();
        }
    }

    /**
     * Delayed stop used by onReset when restartDelay is positive.
     */
    public final class StopTask implements Runnable {
        public final int reason;

        public StopTask() {
            // The reason is fixed at 2, the same code onReset uses for an immediate stop.
            this.reason = 2;
        }

        @Override
        public final void run() {
            if (AutoHideController.this.pendingTask != this) {
                return;
            }
            AutoHideController.this.pendingTask = null;
            AutoHideController.this.stop(this.reason);
        }
    }
}
