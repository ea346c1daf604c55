/*
 * Splash step that, when it is the sequence's active task, clears itself and schedules the exit
 * animation after a computed delay. Without usable bounds it falls back to fading the target view.
 * Otherwise it animates the list item's badge image toward the callback bounds, or slides it down
 * when the callback is opaque, and hides parts of the item. The chosen animator becomes the
 * sequence's pending action.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.RectF;
import android.util.Property;
import android.view.View;
import android.widget.FrameLayout;

import app.databinding.ListItemBindingBase;
import app.style.DimensConstants;
import app.view.Animations;
import jp.zallelix.app.application.AppContext;
import app.ui.SplashFragment.SplashSequence.AnimatorStarter;

public final class ZoomTransitionTask extends SplashFragment.SplashSequence.SplashTask {
    public final View target;

    public ZoomTransitionTask(SplashFragment.SplashSequence sequence, FrameLayout layout) {
        sequence.super();

        this.owner = sequence;
        this.target = layout;
    }

    public final SplashFragment.SplashSequence owner;

    @Override
    public final void cancel() {
        // activeTask is cleared only if it still points here, so canceling a replaced task leaves
        // the newer one in place.
        if (this.owner.activeTask == this)
            this.owner.activeTask = null;
        super.cancel();
    }

    @Override
    public final void execute() {
        // An inactive task does nothing; cancel() then clears activeTask so this body cannot run
        // twice.
        if (this.owner.activeTask != this)
            return;
        this.cancel();
        int delay;
        // Delay is the remaining minimum display time minus 600 ms, at least 1; e.g. a 3000 ms
        // minimum with 1000 ms elapsed gives 1400 ms, and an unset startTime gives 1.
        delay = this.owner.startTime == 0 ? 1 : ((int) Math.max(((long) (this.owner.model.getMinDisplayDuration() - (System.currentTimeMillis() - this.owner.startTime) - 600)), 1));
        // Once the cover is already shown, the animation starts with the minimal 1 ms delay.
        if (this.owner.coverShown) {
            delay = 1;
        }
        // Missing or empty callback bounds use the plain fade of the target view instead of the
        // zoom.
        if (this.owner.callback == null || this.owner.callback.bounds == null || this.owner.callback.bounds.isEmpty()) {
            this.owner.pending = this.owner.new ViewFader(this.target);
            this.owner.pending.start(delay);
            return;
        }
        else {
            ListItemBindingBase listItem = this.owner.binding;
            View view = listItem.badgeImage;
            RectF boundsF = new RectF(this.owner.callback.bounds);
            RectF targetRect = new RectF(0.0F, 0.0F, ((float) view.getWidth()), ((float) view.getHeight()));
            // A badge with zero width or height would make the scale divide by zero, so it also
            // takes the fade.
            if (targetRect.isEmpty() || boundsF.isEmpty()) {
                this.owner.pending = this.owner.new ViewFader(this.target);
                this.owner.pending.start(delay);
                return;
            } else {
                int[] onScreen = new int[2];
                view.getLocationOnScreen(onScreen);
                // Offsetting by the on-screen position makes dx and dy the distances between
                // centers; e.g. a badge centered at y 400 and bounds centered at y 100 give dy of
                // -300.
                targetRect.offset(((float) onScreen[0]), ((float) onScreen[1]));
                // Scale matches heights only, e.g. 100 px bounds over a 50 px badge gives 2.0,
                // applied to both axes.
                float scale = boundsF.height() / targetRect.height();
                float dx = boundsF.centerX() - targetRect.centerX();
                float dy = boundsF.centerY() - targetRect.centerY();
                AnimatorSet animSet = new AnimatorSet();
                View frameBottom = listItem.frameBottom;
                AnimatorSet.Builder builder = null;
                // With an opaque callback, the badge slides down by its height minus the footer
                // height difference and the bottom frame fades, instead of scaling.
                if (this.owner.callback.isOpaque) {
                    AppContext.Metrics metrics = AppContext.metrics(this.owner.fragment.getContext());
                    float height = targetRect.height();
                    DimensConstants dimens = metrics.dimens;
                    float diffH = height - Math.abs(dimens.coverFooterHeight - dimens.feedFooterHeight);

                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{diffH});
                    SplashFragment.SplashSequence.configureAnimator(anim1, Animations.decelerate15);
                    builder = animSet.play(anim1);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(frameBottom, View.ALPHA, new float[]{0.0F});
                    SplashFragment.SplashSequence.configureAnimator(anim2, Animations.accelerate15);
                    builder.with(anim2);
                } else {
                    ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{scale});
                    SplashFragment.SplashSequence.configureAnimator(anim3, Animations.decelerate1);
                    builder = animSet.play(anim3);
                    anim3 = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{scale});
                    SplashFragment.SplashSequence.configureAnimator(anim3, Animations.decelerate1);
                    builder = builder.with(anim3);
                    anim3 = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]{dx});
                    SplashFragment.SplashSequence.configureAnimator(anim3, Animations.accelerate1);
                    builder = builder.with(anim3);
                    anim3 = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{dy});
                    SplashFragment.SplashSequence.configureAnimator(anim3, Animations.accelerate1);
                    builder = builder.with(anim3);
                    anim3 = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0F});
                    SplashFragment.SplashSequence.configureAnimator(anim3, Animations.accelerate15);
                    builder = builder.with(anim3);
                    View bodyLayout = listItem.bodyLayout;
                    Property<View, Float> alpha = View.ALPHA;
                    float[] floats = {0.0F};
                    ObjectAnimator anim4 = ObjectAnimator.ofFloat(bodyLayout, alpha, floats);
                    SplashFragment.SplashSequence.configureAnimator(anim4, Animations.decelerate15);
                    builder.with(anim4);
                }
                // These are set at once, before the delayed start, so the parts vanish immediately
                // rather than animating.
                frameBottom.setBackgroundColor(0);
                listItem.arrowImage.setAlpha(0.0F);
                listItem.frameLeft.setAlpha(0.0F);
                animSet.addListener(new AnimationEndListener(this.owner));

                SplashFragment.SplashSequence.AnimatorStarter starter = this.owner.new AnimatorStarter(animSet);
                this.owner.pending = starter;
                starter.start(delay);
                return;
            }
        }
    }
}
