/*
 * Runs a group of height animations and calls onFinished once the group is done. animateHeight
 * only queues a 125 ms ease-out ValueAnimator. start then starts every queued Animator or
 * ViewPropertyAnimator, or hands a FinishRunnable to AppContext.post if the list is empty. End
 * listeners remove their animator and call onFinished when the list empties. cancel nulls the list
 * before cancelling, so those listeners then do nothing.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import app.task.Cancellable;
import app.view.DateFormats;
import jp.zallelix.app.application.AppContext;

public class HeightAnimationController implements Cancellable {
    public static final Field LISTENER_FIELD = DateFormats.findField(ViewPropertyAnimator.class, "mListener");
    public boolean cancelled;
    /**
     * Holds both Animator and ViewPropertyAnimator objects; null once the group has finished or
     * been cancelled.
     */
    public ArrayList animators = new ArrayList();

    // Called once all queued animations have finished; subclasses override it.
    public void onFinished() {
        throw null;
    }

    public final void animateHeight(ViewGroup viewGroup, int i) {
        EaseOutQuadInterpolator easeOutQuad = EaseOutQuadInterpolator.INSTANCE;
        // A view already at the target height queues nothing, so an unchanged group finishes
        // through the empty-list path in start.
        if (viewGroup.getHeight() != i) {
            ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{viewGroup.getHeight(), i});
            ofInt.addUpdateListener(new HeightUpdateListener(this, viewGroup));
            ofInt.setInterpolator(easeOutQuad);
            ofInt.setStartDelay(0);
            ofInt.setDuration(125);
            ofInt.addListener(new RemoveOnEndListener(this, ofInt));
            this.animators.add(ofInt);
        }
    }

    public final void cancel() {
        if (this.animators != null) {
            // The cancelled flag also stops HeightUpdateListener from resizing; a second cancel
            // finds the list null and does nothing.
            this.cancelled = true;
            ArrayList arrayList = this.animators;
            this.animators = null;
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                Object next = it2.next();
                if (next instanceof Animator) {
                    ((Animator) next).cancel();
                } else if (next instanceof ViewPropertyAnimator) {
                    ((ViewPropertyAnimator) next).cancel();
                }
            }
        }
    }

    public final void start() {
        if (this.animators.isEmpty()) {
            this.animators = null;
            AppContext.post(new FinishRunnable(this));
            return;
        }
        Iterator it2 = this.animators.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (next instanceof Animator) {
                ((Animator) next).start();
            } else if (next instanceof ViewPropertyAnimator) {
                ((ViewPropertyAnimator) next).start();
            }
        }
    }
}
