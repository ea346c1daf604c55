/*
 * Builds enter animations for a fragment's view: a slide combined with a fade into an
 * AnimationSet, optionally wrapped in a ViewAnimation that also works on views of a sibling
 * fragment found by findSiblingFragment(true). The ViewAnimation lifecycle runs handlePrepare,
 * then handleStart, then handleEnd, with cancel or reset possible at any point. handlePrepare
 * saves the provider's primary view state and shows that view at alpha 0 on black. handleStart
 * puts hardware layers on the secondary and fragment views and fades the primary view up.
 * restoreState undoes all of this, either at once or 10 ms after the end. addListener attaches
 * plain start and end callbacks to any Animation by wrapping it in a ListenableAnimation when
 * needed.
 */
package app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import app.anim.ListenableAnimation;
import app.fragment.ManagedFragment;
import app.fragment.VisibilityAware;
import jp.zallelix.app.application.AppContext;

public final class Animations {

    /**
     * Shared interpolator instances used by the factory methods below; callers may reuse them
     * instead of allocating new ones.
     */
    public static final LinearOutSlowInInterpolator linearOutSlowIn = new LinearOutSlowInInterpolator();
    public static final FastOutLinearInInterpolator fastOutLinearIn = new FastOutLinearInInterpolator();
    public static final FastOutSlowInInterpolator fastOutSlowIn = new FastOutSlowInInterpolator();
    /**
     * The number in each decelerate or accelerate name is the factor passed to the constructor, so
     * decelerate15 uses 1.5 and accelerate2 uses 2.
     */
    public static final DecelerateInterpolator decelerate1 = new DecelerateInterpolator(1f);
    public static final DecelerateInterpolator decelerate15 = new DecelerateInterpolator(1.5f);
    public static final DecelerateInterpolator decelerate2 = new DecelerateInterpolator(2f);
    public static final AccelerateInterpolator accelerate1 = new AccelerateInterpolator(1f);
    public static final AccelerateInterpolator accelerate15 = new AccelerateInterpolator(1.5f);
    public static final AccelerateInterpolator accelerate2 = new AccelerateInterpolator(2f);
    public static final AccelerateDecelerateInterpolator accelerateDecelerate = new AccelerateDecelerateInterpolator();
    public static final LinearInterpolator linear = new LinearInterpolator();
    /**
     * Overshoot tension is 1.
     */
    public static final OvershootInterpolator overshoot = new OvershootInterpolator(1f);

    /**
     * Pairs the given slide with a fade. The fade uses alphaInterpolator when it is not null,
     * otherwise the slide's interpolator. Its duration is the slide duration times alphaTimeRatio,
     * truncated to int: for example, 500 ms times 0.8 gives 400 ms. The fade also copies the
     * slide's fill-after setting.
     */
    @NonNull
    public static AnimationSet combine(TranslateAnimation a, float fromAlpha, float toAlpha, float alphaTimeRatio, boolean preserve, LinearInterpolator alphaInterpolator) {
        // Passing false keeps each child's own interpolator rather than applying one shared
        // interpolator to both.
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
        alpha.setInterpolator(alphaInterpolator == null ? a.getInterpolator() : alphaInterpolator);
        alpha.setDuration((int) (a.getDuration() * alphaTimeRatio));
        alpha.setFillAfter(a.getFillAfter());
        alpha.setStartTime(a.getStartOffset());
        set.addAnimation(a);
        set.addAnimation(alpha);
        // With preserve set, fill-before is enabled on both the fade and the set. The start
        // values, such as alpha 0.7 and the off-screen position, then apply while the start offset
        // is still counting down.
        if (preserve) {
            alpha.setFillEnabled(true);
            alpha.setFillBefore(true);
            set.setFillEnabled(true);
            set.setFillBefore(true);
        }
        return set;
    }

    /**
     * Slides the fragment's view up from one parent height below into place with an overshoot over
     * 500 ms, starting after offset ms. The fade runs from 0.7 to 1 over 400 ms. The result is
     * always wrapped so the sibling's primary view fades to 0.5 over 500 ms.
     */
    public static Animation overshootEnter(final ManagedFragment f, int offset, boolean preservesRect) {
        Context c = f.getContext();
        // Arguments are fromX 0, toX 0, fromY 1 parent height, toY 0 pixels, so only the vertical
        // position moves.
        final TranslateAnimation a = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f
                , Animation.RELATIVE_TO_PARENT, 1f, Animation.ABSOLUTE, 0f);
        a.setInterpolator(overshoot);
        a.setDuration(500);
        a.setFillAfter(true);
        a.setStartOffset(offset);
        // Fill-before keeps the view at its off-screen start position during the start offset,
        // instead of showing it in place first.
        a.setFillEnabled(true);
        a.setFillBefore(true);
        final AnimationSet set = combine(a, 0.7f, 1f, 0.8f, true, null);
        final ManagedFragment host = f.findSiblingFragment(true);
        return new ViewAnimation(set, f, offset, host, 0.5f, 500, preservesRect);
    }

    /**
     * Same vertical slide and 0.7-to-1 fade as overshootEnter, but it eases out with factor 2 and
     * has no overshoot.
     */
    public static Animation decelerateEnter(final ManagedFragment f, int offset) {
        final Context c = f.getContext();
        final TranslateAnimation a = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f
                , Animation.RELATIVE_TO_PARENT, 1f, Animation.ABSOLUTE, 0f);
        a.setInterpolator(decelerate2);
        a.setDuration(500);
        a.setFillAfter(true);
        a.setStartOffset(offset);
        a.setFillEnabled(true);
        a.setFillBefore(true);
        final AnimationSet set = combine(a, 0.7f, 1f, 0.8f, true, null);
        final ManagedFragment host = f.findSiblingFragment(true);
        // Wrapping only pays off when the sibling exposes a primary view to fade; otherwise the
        // bare set is returned.
        boolean modifyPrimary = host instanceof ViewProvider && ((ViewProvider) host).getPrimaryView() != null;
        // A delay of 10 is passed here; the ViewAnimation constructor uses at least 10 in this
        // case anyway.
        if (modifyPrimary) return new ViewAnimation(set, f, 10, host, 0.5f, 500, true);
        return set;
    }

    /**
     * Slides the fragment in horizontally from one parent width to the right over 300 ms, starting
     * after offset ms. The fade runs from 0.7 to 1 over 150 ms, which is 300 times 0.5.
     */
    public static Animation slideInFromRight(final ManagedFragment f, int offset) {
        final Context c = f.getContext();
        final TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.ABSOLUTE, 0f
                , Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        a.setInterpolator(linearOutSlowIn);
        a.setDuration(300);
        a.setFillAfter(true);
        a.setStartOffset(offset);
        a.setFillEnabled(true);
        a.setFillBefore(true);
        final AnimationSet set = combine(a, 0.7f, 1f, 0.5f, true, null);
        final ManagedFragment host = f.findSiblingFragment(true);
        final View siblingView = host == null ? null : host.getView();
        // Without a sibling view there is nothing to move in parallax, so the plain set is
        // returned.
        if (siblingView == null) return set;
        final boolean visible;
        {
            // A VisibilityAware sibling is told onAttached and gets no parallax; any other sibling
            // is shifted during the slide.
            if (host instanceof VisibilityAware) {
                ((VisibilityAware) host).onAttached();
                visible = false;
            } else {
                visible = true;
            }
        }
        // The sibling's view slides left by a quarter of its width, in parallel with the entering
        // view. restoreState puts it back. The integer division truncates, so a width of 1080
        // gives -270 px and a width of 1081 also gives -270 px.
        return new ViewAnimation(set, f, 0, host, 0.5f, 300, true) {
            @Override
            public void handleStart() {
                super.handleStart();
                if (visible) {
                    ViewCompat.animate(siblingView).setInterpolator(fastOutSlowIn).setDuration(300)
                            .translationX(-siblingView.getWidth() / 4);
                }
            }

            @Override
            public void restoreState() {
                super.restoreState();
                if (visible) {
                    // The running view property animation is cancelled first; otherwise it would
                    // keep moving the view after its translation is reset to 0.
                    ViewCompat.animate(siblingView).cancel();
                    siblingView.setTranslationX(0);
                }
            }
        };
    }

    /**
     * Returns the animation itself when it is already a ListenableAnimation, otherwise a new
     * wrapper built with 0 as its second argument. The listener is added as one start action and
     * one end action. Calling this twice with the same listener therefore adds two pairs, and the
     * listener is told twice.
     */
    public static Animation addListener(Animation animation, AnimationListener listener) {
        Animation result;
        if (animation instanceof ListenableAnimation) {
            result = animation;
        } else {
            result = new ListenableAnimation(animation, 0);
        }
        final AnimationListener l = listener;
        ((ListenableAnimation) result).startActions.add(new Runnable() {
            @Override
            public void run() {
                l.onStart();
            }
        });
        ((ListenableAnimation) result).endActions.add(new Runnable() {
            @Override
            public void run() {
                l.onEnd();
            }
        });
        return result;
    }

    /**
     * Receives the start and end notifications that addListener forwards.
     */
    public interface AnimationListener {

        void onEnd();

        void onStart();
    }

    /**
     * Implemented by a sibling fragment. The primary view is faded and has its state saved and
     * restored; the secondary view gets a hardware layer during the run. onRestore is called after
     * the primary view's saved state is put back.
     */
    public interface ViewProvider {

        void onRestore(View view);

        public View getSecondaryView();

        public View getPrimaryView();
    }

    /**
     * A ListenableAnimation that also manages the sibling's primary view, the hardware layers on
     * the secondary and fragment views, and two pending runnables. One is endCheck, a delayed
     * restore; the other is transformRunnable, a fallback frame tick. Both are cleared in
     * handleEnd, cancel and reset.
     */
    public static class ViewAnimation extends ListenableAnimation {

        public final ManagedFragment host;
        public final ViewProvider provider;
        public final View primaryView, secondaryView, hostView;
        public final Interpolator interpolator;
        public final float fromAlpha, toAlpha;
        public final int durationMs;
        /**
         * stateSaved is true from handlePrepare until restoreState has put the primary view back.
         * firstLayerSet marks the hardware layer on secondaryView, and secondLayerSet marks the
         * one on hostView.
         */
        public boolean stateSaved, firstLayerSet, secondLayerSet;
        public int savedVisibility;
        public Drawable savedBackground;
        public float savedAlpha;

        /**
         * hostView is the view of the entering fragment, not of host. The alpha parameter becomes
         * the target toAlpha, while this.fromAlpha is always 0, so the primary view fades from 0
         * to the value given (0.5 from every caller here).
         */
        public ViewAnimation(AnimationSet a, ManagedFragment fragment, int delay, ManagedFragment host, float fromAlpha, int durationMs, boolean useDelay) {
            // The delay passed to super is max(delay, 10) when host provides a non-null primary
            // view, otherwise 0. For example, a delay of 0 becomes 10, and a delay of 40 stays 40.
            super(a, (host instanceof ViewProvider && ((ViewProvider) host).getPrimaryView() != null ? 1 : 0) != 0 ? Math.max(delay, 10) : 0);
            this.hostView = fragment == null ? null : fragment.getView();
            {
                if (host instanceof ViewProvider) {
                    ViewProvider vp = (ViewProvider) host;
                    this.provider = vp;
                    this.primaryView = vp.getPrimaryView();
                    this.secondaryView = vp.getSecondaryView();
                } else {
                    this.provider = null;
                    this.primaryView = null;
                    this.secondaryView = null;
                }
                this.interpolator = a.getInterpolator();
            }
            this.host = host;
            this.fromAlpha = 0f;
            this.toAlpha = fromAlpha;
            this.durationMs = durationMs;
        }

        /**
         * Each part runs only when its flag is set, and the flag is cleared first, so a second
         * call does nothing. The alpha animation is cancelled before alpha is restored so it
         * cannot overwrite the saved value. Hardware layers go back to none.
         */
        public void restoreState() {
            if (stateSaved) {
                stateSaved = false;
                ViewCompat.animate(primaryView).cancel();
                primaryView.setVisibility(savedVisibility);
                primaryView.setAlpha(savedAlpha);
                primaryView.setBackground(savedBackground);
                provider.onRestore(primaryView);
            }
            if (firstLayerSet) {
                firstLayerSet = false;
                ViewUtils.setLayerTypeIfChanged(secondaryView, View.LAYER_TYPE_NONE);
            }
            if (secondLayerSet) {
                secondLayerSet = false;
                ViewUtils.setLayerTypeIfChanged(hostView, View.LAYER_TYPE_NONE);
            }
        }

        public Runnable endCheck;
        public View endCheckView;

        /**
         * Drops any pending end check and fallback tick. If there is no host, or
         * host.canShowDialog(false) is false, the state is restored immediately. Otherwise the
         * restore is posted 10 ms later on the host's view.
         */
        @Override
        public final void handleEnd() {
            super.handleEnd();
            {
                Runnable check = endCheck;
                if (check != null) {
                    endCheck = null;
                    endCheckView.removeCallbacks(check);
                    endCheckView = null;
                }
                check = transformRunnable;
                if (check != null) {
                    transformRunnable = null;
                    AppContext.cancel(check);
                }
            }
            ManagedFragment f = host;
            if (f == null || !f.canShowDialog(false)) {
                restoreState();
                return;
            }
            f = host;
            View v = f.getView();
            endCheckView = v;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // A task that was replaced by a newer one, or cleared by cancel or reset,
                    // finds endCheck pointing elsewhere and does nothing.
                    if (endCheck != this) return;
                    endCheck = null;
                    endCheckView = null;
                    restoreState();
                }
            };
            v.postDelayed(endCheck = task, 10);
        }

        /**
         * Each hardware layer is set at most once per run, guarded by its flag. The primary view's
         * fade to toAlpha starts only if handlePrepare actually saved its state.
         */
        @Override
        public void handleStart() {
            View l = secondaryView;
            if (l != null && !firstLayerSet) {
                firstLayerSet = true;
                ViewUtils.setLayerTypeIfChanged(l, View.LAYER_TYPE_HARDWARE);
            }
            l = hostView;
            if (l != null && !secondLayerSet) {
                secondLayerSet = true;
                ViewUtils.setLayerTypeIfChanged(l, View.LAYER_TYPE_HARDWARE);
            }
            if (stateSaved) {
                ViewCompat.animate(primaryView).setInterpolator(interpolator).setDuration(durationMs).alpha(toAlpha);
            }
        }

        /**
         * Only the pending runnables are dropped here; view state is not restored by cancel
         * itself.
         */
        @Override
        public final void cancel() {
            super.cancel();
            {
                Runnable check = endCheck;
                if (check != null) {
                    endCheck = null;
                    endCheckView.removeCallbacks(check);
                    endCheckView = null;
                }
                check = transformRunnable;
                if (check != null) {
                    transformRunnable = null;
                    AppContext.cancel(check);
                }
            }
        }

        /**
         * Clears the fragment view's layer before the run. Then, once per run, it saves the
         * primary view's visibility, alpha and background, and shows that view at alpha 0 on
         * black. Nothing is saved when state is already saved, when there is no primary view, or
         * when both alphas are equal, for example a toAlpha of 0.
         */
        @Override
        public void handlePrepare() {
            super.handlePrepare();
            View l = hostView;
            if (l != null) {
                ViewUtils.setLayerTypeIfChanged(l, View.LAYER_TYPE_NONE);
            }
            if (stateSaved || primaryView == null) return;
            float fromAlpha = this.fromAlpha, toAlpha = this.toAlpha;
            if (fromAlpha == toAlpha) {
                return;
            }
            final View v = primaryView;
            Interpolator startInterpolator = Animations.linearOutSlowIn;
            stateSaved = true;
            savedVisibility = v.getVisibility();
            savedAlpha = v.getAlpha();
            savedBackground = v.getBackground();
            v.setVisibility(View.VISIBLE);
            v.setAlpha(fromAlpha);
            v.setBackgroundColor(Color.BLACK);
        }

        /**
         * On each frame with no pending tick and the animation not yet ended, a fallback tick is
         * posted 100 ms out. If no frame arrives in that time, the tick advances the animation
         * itself.
         */
        @Override
        public final boolean getTransformation(long currentTime, Transformation outTransformation) {
            {
                Runnable t = transformRunnable;
                if (t != null) {
                    long now = System.currentTimeMillis();
                    if (now - 0 > 50) {
                        transformRunnable = null;
                        AppContext.cancel(t);
                    }
                }
            }
            if (transformRunnable != null || hasEnded()) return super.getTransformation(currentTime, outTransformation);

            // Fallback tick that advances the animation if no further frame arrives.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Only the most recently posted tick may act; a superseded or cleared one
                    // returns at once.
                    if (transformRunnable != this) return;
                    transformRunnable = null;
                    if (hasEnded()) return;
                    // The computed transformation is discarded; the call is made for its effect on
                    // the animation's progress and ended state. Calling getTransformation
                    // afterwards schedules the next tick.
                    Transformation transformation = new Transformation();
                    superGetTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
                    if (hasEnded()) return;
                    getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
                }
            };
            transformRunnable = task;
            {
                long delay = 100;
                AppContext.postDelayed(task, delay);
            }
            return super.getTransformation(currentTime, outTransformation);
        }

        public Runnable transformRunnable;

        /**
         * Calls the base getTransformation directly, so the tick can advance the animation without
         * this class scheduling another tick first.
         */
        private boolean superGetTransformation(long timeMillis, Transformation outTransformation) {
            return super.getTransformation(timeMillis, outTransformation);
        }

        /**
         * Resetting drops the pending end check and the tick, so neither can act on a restarted
         * run.
         */
        @Override
        public final void reset() {
            super.reset();
            {
                Runnable t = endCheck;
                if (t != null) {
                    endCheck = null;
                    endCheckView.removeCallbacks(t);
                    endCheckView = null;
                }
                t = transformRunnable;
                if (t != null) {
                    transformRunnable = null;
                    AppContext.cancel(t);
                }
            }
        }
    }
}
