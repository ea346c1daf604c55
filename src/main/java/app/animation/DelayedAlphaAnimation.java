/*
 * Wraps another Animation so that it starts only after a delay counted from the first frame it is
 * drawn, showing the wrapped animation's first-frame transformation while it waits.
 * getTransformation moves through three states: 0 before the first frame, 1 while the delay runs,
 * 2 once the wrapped animation has started. It then feeds the wrapped animation a time that is
 * smoothed over frame gaps. Queued start actions run on the first frame, and end actions run once
 * the wrapped animation reports it has ended. Its own alpha runs from 1 to 1, so only the wrapped
 * animation changes the view.
 */
package app.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.Iterator;

public class DelayedAlphaAnimation extends AlphaAnimation {
    public final Animation wrapped;
    public ArrayList endActions;
    public long startTime;
    public int state = 0;
    /**
     * True while getTransformation runs, so applyTransformation, reached through the superclass,
     * leaves the output alone then.
     */
    public boolean transforming;
    public int delay;
    /**
     * These four fields hold the frame-gap smoothing state and are reset when the wrapped
     * animation starts.
     */
    public long lastElapsed;
    public long timeOffset;
    public double startProgress;
    public double lastProgress;
    public final Transformation startTransformation = new Transformation();
    public boolean endNotified;
    public ArrayList startActions;
    public boolean started;

    public DelayedAlphaAnimation(Animation animation, int delay) {
        super(1.0f, 1.0f);
        this.startActions = new ArrayList();
        this.endActions = new ArrayList();
        this.wrapped = animation;
        this.delay = delay;
        boolean fillAfter = animation.getFillAfter();
        super.setFillAfter(fillAfter);
        super.setFillBefore(true);
        super.setFillEnabled(true);
        // The total covers the wrapped duration plus the delay plus the wrapped start offset, e.g.
        // 300 + 200 + 0 gives 500 ms; setStartTime and updateDuration recompute it the same way.
        super.setDuration(wrapped.getDuration() + this.delay + wrapped.getStartOffset());
    }

    public final boolean hasEnded() {
        return this.wrapped.hasEnded();
    }

    public final void initialize(int i, int i2, int i3, int i4) {
        super.initialize(i, i2, i3, i4);
        this.wrapped.initialize(i, i2, i3, i4);
        // Re-initializing force-restarts the wrapped animation to refresh the held start
        // transformation and rewinds to state 0, so the delay and start actions apply again.
        this.startWrapped(true);
        this.state = 0;
        this.endNotified = false;
    }

    public final void startWrapped(boolean force) {
        if (force || !started) {
            Animation animation = this.wrapped;
            animation.startNow();
            // Samples the wrapped animation at its own start time, which gives the transformation
            // shown during the delay.
            animation.getTransformation(animation.getStartTime(), this.startTransformation);
            this.started = true;
        }
    }

    public final void setStartTime(long l) {
        super.setStartTime(l);
        super.setDuration(wrapped.getDuration() + this.delay + wrapped.getStartOffset());
    }

    public final boolean willChangeTransformationMatrix() {
        return this.wrapped.willChangeTransformationMatrix();
    }

    public final boolean willChangeBounds() {
        return this.wrapped.willChangeBounds();
    }

    public final void applyTransformation(float f, Transformation transformation) {
        // Acts only when called from outside getTransformation; at fraction 0 it shows the held
        // start transformation.
        if (!this.transforming) {
            if (f == 0.0f) {
                this.startWrapped(false);
                transformation.set(this.startTransformation);
            }
        }
    }

    public void onStarted() {
    }

    public void runStartActions() {
        if (!this.startActions.isEmpty()) {
            ArrayList arrayList = this.startActions;
            this.startActions = new ArrayList();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                ((Runnable) it2.next()).run();
            }
        }
    }

    public void runEndActions() {
        if (!this.endActions.isEmpty()) {
            ArrayList arrayList = this.endActions;
            this.endActions = new ArrayList();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                ((Runnable) it2.next()).run();
            }
        }
    }

    public final void updateDuration() {
        int i = 1;
        // Once running, the delay is left as is. While waiting, it shrinks to the time already
        // waited, so the wrapped animation starts on the next frame; e.g. first frame at 1000,
        // delay 500, called at 1200 gives delay 200. Before the first frame it drops to 0.
        if (this.state != 2) {
            if(this.state == i) {
                this.delay = (int) Math.max(AnimationUtils.currentAnimationTimeMillis() - this.startTime, 0);
            } else {
                this.delay = 0;
            }
            super.setDuration(wrapped.getDuration() + this.delay + wrapped.getStartOffset());
        }
    }

    public boolean getTransformation(long millis, Transformation transformation) {
        int i = 1;
        this.transforming = true;
        // The first frame fixes the time that the delay counts from.
        if (this.state == 0) {
            this.startTime = millis;
            this.startWrapped(false);
            this.state = 1;
            this.runStartActions();
            this.state = i;
        }
        // When the delay has passed, the wrapped animation starts and the smoothing restarts from
        // progress 0.
        if (this.state == i && millis >= this.startTime + (long) this.delay) {
            this.wrapped.start();
            this.state = 2;
            this.onStarted();
            this.state = 2;
            this.lastElapsed = 0;
            this.timeOffset = 0;
            this.startProgress = 0.0;
            this.lastProgress = 0.0;
        }
        if (this.state == 2) {
            // Elapsed time is counted from the end of the delay and compared with the full
            // getDuration().
            long startTime = this.startTime + (long) this.delay;
            long elapsed = millis - startTime;
            long duration = this.getDuration();
            if (elapsed < duration) {
                // After a frame gap longer than 31 ms, continue from the last progress instead of jumping ahead.
                if (elapsed - this.lastElapsed > 31) {
                    this.timeOffset = elapsed - 31;
                    this.startProgress = this.lastProgress;
                }
                this.lastElapsed = elapsed;
                double baseProgress = this.startProgress;
                double remaining = 1.0 - baseProgress;
                long offset = this.timeOffset;
                double span = (double) (duration - offset);
                Double.isNaN(span);
                double rate = remaining / span;
                double sinceOffset = elapsed - offset;
                Double.isNaN(sinceOffset);
                Double.isNaN(sinceOffset);
                // Progress rises linearly from startProgress to 1 as elapsed runs from timeOffset
                // to duration. E.g. duration 1000, last frame at 100 with progress 0.1, next at
                // 400: the gap exceeds 31, so timeOffset is 369 and progress is 0.1 + 0.9 / 631 ×
                // 31 ≈ 0.144, feeding about 144 ms instead of 400.
                double progress = baseProgress + rate * sinceOffset;
                this.lastProgress = progress;
                double total = (double) duration;
                Double.isNaN(total);
                millis = startTime + (long) (progress * total);
            }
        }
        super.getTransformation(millis, transformation);
        // Drops the base class's own output so the wrapped animation alone fills the
        // transformation.
        transformation.clear();
        boolean result;
        if (this.state == 2) {
            result = this.wrapped.getTransformation(millis, transformation);
            // endNotified keeps the end actions from running again on later frames.
            if (this.wrapped.hasEnded() && !this.endNotified) {
                this.endNotified = true;
                this.runEndActions();
            }
        } else {
            // Returning true during the wait keeps the animation being drawn until the wrapped one
            // runs.
            result = true;
            transformation.set(this.startTransformation);
        }

        this.transforming = false;
        return result;
    }
}
