/*
 * Runnable that inflates the icon_on_clip animator, targets it at the channel feed's header logo
 * and starts it, with a ColorFadeAnimatorListener attached for that icon and its context.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.widget.ImageView;

import app.header.ColorFadeAnimatorListener;
import jp.zallelix.app.R;

public final class IconAnimationTask implements Runnable {
  public final ChannelFeedFragment fragment;

  public IconAnimationTask(ChannelFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    ImageView icon = fragment.binding.header.headerLogo;
    Context context = icon.getContext();
    // A new animator is inflated on every run, so repeated runs never share animator state.
    Animator animator = AnimatorInflater.loadAnimator(context, R.animator.icon_on_clip);
    animator.setTarget(icon);
    animator.addListener(new ColorFadeAnimatorListener(icon, context));
    animator.start();
  }
}
