/*
 * Runs the shrink step of a panel transition. The pager is scaled to 0.5493 and moved to the
 * holder's target offset; when animated, the panel shrinks from 1.82 to its normal size over the
 * same 220 ms. The header tabs slide up by their last position. When the pager animation ends with
 * the holder still in state 1, the hardware layers are dropped, the state becomes 2 and an
 * ExecuteClickHandler is posted to run about 10 ms later.
 */
package app.ui;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.header.HeaderChannelTabs;
import app.view.Animations;
import app.view.ViewUtils;
import jp.zallelix.app.view.ViewPagerBase;

public final class ScaleAnimationTask implements Runnable {

    public final ChannelFragment.PanelTransition holder;

    public final boolean animate;

    public ScaleAnimationTask(ChannelFragment.PanelTransition holder, boolean animate) {
        this.holder = holder;
        this.animate = animate;
    }

    @Override
    public void run() {
        final ChannelFragment.PanelTransition holder = this.holder;
        ViewPagerBase slider = holder.pager;
        // 2 is View.LAYER_TYPE_HARDWARE, so the scaling is drawn from a cached layer; the end
        // action sets it back to 0, LAYER_TYPE_NONE.
        ViewUtils.setLayerTypeIfChanged(slider, 2);
        // Without animate, the 1 ms duration still runs the same end action, so the state change
        // and the posted handler happen in both cases.
        ViewCompat.animate(slider)
                .setInterpolator(Animations.linearOutSlowIn)
                .setDuration(animate ? 220L : 1L)
                .scaleX(0.5493F)
                .scaleY(0.5493F)
                .translationY(holder.targetTranslation)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // If the holder has left state 1 before the animation ends, the cleanup
                        // and the follow-up handler are skipped.
                        if (holder.state == 1) {
                            ViewPagerBase slider = holder.pager;
                            ViewUtils.setLayerTypeIfChanged(slider, 0);
                            View panel = holder.panel;
                            ViewUtils.setLayerTypeIfChanged(panel, 0);
                            if (ChannelFragment.PanelTransition.useLayerOnScroll) {
                                slider.setLayerTypeOnScroll(0);
                            }
                            holder.state = 2;
                            ViewCompat.postOnAnimationDelayed(slider, new ExecuteClickHandler(holder), 10L);
                            // The panel's own animation is cancelled and its scale set to 1, so it
                            // ends at normal size even if that animation has not finished.
                            panel.animate().cancel();
                            panel.setScaleX(1.0F);
                            panel.setScaleY(1.0F);
                        }
                    }
                })
                .start();
        if (animate) {
            View panel = holder.panel;
            ViewUtils.setLayerTypeIfChanged(panel, 2);
            // 1.8204988 is the reciprocal of the pager's 0.5493 target scale (0.5493 × 1.8205 ≈
            // 1.0), and both animations share the interpolator and 220 ms duration.
            panel.setScaleX(1.8204988F);
            panel.setScaleY(1.8204988F);
            ViewCompat.animate(panel)
                    .setInterpolator(Animations.linearOutSlowIn)
                    .setDuration(220L)
                    .scaleX(1.0F)
                    .scaleY(1.0F)
                    .start();
        }
        HeaderChannelTabs tabs = holder.host.headerController;
        // With no header controller the tabs are left where they are.
        if (tabs != null) {
            ViewCompat.animate(tabs.getTabBinding().getRoot())
                    .setDuration(200L)
                    .translationY(-tabs.getLastPosition())
                    .start();
        }
    }
}
