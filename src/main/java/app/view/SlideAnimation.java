package app.view;

import android.view.View;
import android.view.animation.AnimationSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.fragment.ManagedFragment;

/**
 * Slides a view from a quarter of its width to the left back to rest, alongside the base view
 * animation, when translate is set.
 */
public final class SlideAnimation extends Animations.ViewAnimation {
    public final boolean translate;

    @NonNull
    public final View view;

    public SlideAnimation(
            @NonNull AnimationSet animationSet,
            @Nullable ManagedFragment destFragment,
            @Nullable ManagedFragment sourceView,
            boolean translate,
            @NonNull View view) {
        super(animationSet, destFragment, 10, sourceView, 0.0f, 250, false);
        this.translate = translate;
        this.view = view;
    }

    @Override
    public final void handleStart() {
        super.handleStart();
        // Pairs with handlePrepare: the view starts at minus a quarter width and eases back to
        // zero over 250 ms, the same duration passed to the superclass.
        if (this.translate) {
            ViewCompat.animate(this.view)
                    .setInterpolator(Animations.fastOutSlowIn)
                    .setDuration(250L)
                    .translationX(0.0f);
        }
    }

    @Override
    public final void handlePrepare() {
        super.handlePrepare();
        if (this.translate) {
            // Integer division: offset is a whole quarter of the width
            this.view.setTranslationX(-this.view.getWidth() / 4);
        }
    }

    @Override
    public final void restoreState() {
        // Cancels any running slide before zeroing, so a pending animation cannot move the view
        // after the reset.
        super.restoreState();
        ViewCompat.animate(this.view).cancel();
        this.view.setTranslationX(0.0f);
    }
}
