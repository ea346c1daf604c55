/*
 * Runs after a clip state action finishes. On failure it updates the panel's clip count with the
 * inverse of show and, unless the state was dismissed, animates the clip the same way. On success
 * it either animates the add-to-album button in and plays the clip icon animation, or hides the
 * button.
 */
package app.channel.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.action.EndPointAction;
import app.action.ServerErrorAction;
import app.action.StatefulMoveTask;
import app.fragment.ManagedFragment;
import app.header.ColorFadeAnimatorListener;
import app.header.HeaderChannelTabs;
import app.header.ScrollAnimator;
import app.ui.ChannelFeedFragment;
import app.ui.IconAnimationTask;

import jp.zallelix.app.R;

public final class ShowAnimationTask implements Runnable {
	public final FeedClipHolder panel;
	public final EndPointAction state;
	public final boolean show;

	public ShowAnimationTask(FeedClipHolder panel, ServerErrorAction state, boolean show) {
		this.panel = panel;
		this.state = state;
		this.show = show;
	}

	@Override
	public void run() {
		Animation a;
		Animator animator;
		// A dismissed state still updates the count but skips every animation.
		boolean cancel = state.dismissed;
		if (state.getStatus() != StatefulMoveTask.STATUS_SUCCEEDED) {
			// On failure both calls receive the inverse of show.
			panel.updateClipCount(!show);
			if (!cancel) {
				panel.animateClip(!show);
			}
			return;
		}

		if (!cancel) {
			if (show) {
				// 何も表示されていない時に、アニメーションで表示する
				ManagedFragment channelFeedFragment = panel.fragment;
				if (channelFeedFragment.canShowDialog(false)) {
					// The button is animated in only while it is GONE and no show animation is
					// running; state 2 marks a running one, and AnimationEndListener resets it to
					// 0.
					if (panel.views.addToAlbumButton.getVisibility() == View.GONE && panel.animState != 2) {
						a = AnimationUtils.loadAnimation(channelFeedFragment.getContext(), R.anim.visible_add_album);
						panel.setAddAlbumVisible(true);
                        a.setAnimationListener(new AnimationEndListener(panel));
						// Set before the animation starts, so a second run during the animation
						// skips this block.
						panel.animState = 2;
						panel.views.addToAlbumButton.startAnimation(a);
					}
				}
				if (panel.fragment instanceof ChannelFeedFragment) {
					ChannelFeedFragment fragment = (ChannelFeedFragment) panel.fragment;
					if (fragment.canShowDialog(false)) {
						// Without channel tabs the icon animation is handed to the list span state
						// instead (the list's bottom bar), which runs IconAnimationTask.
						if (fragment.channelHost.getFeedCoverAdapter() != null) {
							HeaderChannelTabs tabsController = fragment.channelHost.getFeedCoverAdapter();
							if (tabsController.homeIcon != null) {
								// The page switcher moves from its current offset to 0 before the
								// home icon animation starts.
								tabsController.getPageSwitcher().animateTo(tabsController.getPageSwitcher().getOffset(), 0, null);
								ImageView view = tabsController.homeIcon;
								Context context = view.getContext();
								animator = AnimatorInflater.loadAnimator(context, R.animator.icon_on_clip);
								animator.setTarget(view);
								animator.addListener(new ColorFadeAnimatorListener(view, context));
								animator.start();
							}
						} else {
							// The same scroll to offset 0 is done on the list's header provider,
							// passing it an IconAnimationTask.
							ScrollAnimator.BottomScroll spanState = fragment.channelList.headerProvider;
							if (spanState != null) {
								spanState.animateTo(spanState.getOffset(), 0, new IconAnimationTask(fragment));
							}
						}
					}
				}
			} else {
				// 現在、表示されている場合は、画面から消す
				panel.hideAddAlbum();
			}
		}
	}
}
