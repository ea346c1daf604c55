/*
 * Switches a ChannelFragment's pager into panel mode and installs the new PanelTransition as the
 * host's transition. If the host cannot show a dialog, or the transition is already past state 0,
 * onFinish runs at once instead. Otherwise a MenuOpenRunnable built from this runnable becomes the
 * pending task. The pager is then settled, frozen, widened and padded before PanelOpenAnimation is
 * posted.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import app.view.IntSparseMap;
import app.view.ViewUtils;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.view.AppViewPager;

/**
 * Animate to pager state.
 */
public final class PagerOpenRunnable implements Runnable {

	public final ChannelFragment host;
	public final Runnable onFinish;
	public final boolean animate;

	public PagerOpenRunnable(ChannelFragment host, Runnable onFinish) {
		this.host = host;
		this.onFinish = onFinish;
		// Always true here, so the animation is posted with a 10 ms delay.
		this.animate = true;
	}

	@Override
	public final void run() {
		ChannelFragment host = this.host;
		boolean animating = false;

		// an action may occur by this task
		if (host.canShowDialog(false)) {
			// start animation
			ChannelFragment.PanelTransition t = new ChannelFragment.PanelTransition(host);
			Runnable task = new MenuOpenRunnable(this);
			boolean started;
			if (t.state <= 0 && host.canShowDialog(false)) {
				t.state = 1;
				t.pendingTask = task;
				AppViewPager pager = t.pager;
				int scrollState = pager.scrollState;
				// An ongoing scroll is settled first. A state-1 scroll is set to 2, then the pager
				// snaps to its current index without animation and completes, so the offset below
				// starts from a resting page.
				if (scrollState != 0) {
					if (scrollState == 1) {
						pager.setScrollState(2);
					}
					pager.scrollToItem(pager.currentIndex, false, 0, false);
					pager.completeScroll();
				}
				t.updateOffset(pager.getCurrentItem(), 0.0F, true);
				t.setActive(true);
				pager.childrenFrozen = true;
				ViewUtils.setVisibilityIfChanged(t.overlay, View.VISIBLE);

				// put active pages into transition mode
				IntSparseMap<Object> activeItems = (IntSparseMap) pager.getActiveItems();
				int count = activeItems.size();
				for (int i = 0; i < count; i++) {
					ChannelFeedFragment page = (ChannelFeedFragment) activeItems.valueAt(i);
					if (page.headerMode == 0) {
						page.headerMode = 1;
						page.binding.list.stopScroll();
						View shield = page.binding.touchBlocker;
						shield.setOnTouchListener(ChannelFeedFragment.NO_TOUCH_LISTENER);
						if (shield.getVisibility() != View.VISIBLE) {
							shield.setVisibility(View.VISIBLE);
						}
						page.updateHeaderGuide(true, true);
					}
				}
				// Clipping is turned off on the container and the pager so children can draw
				// outside their bounds.
				t.container.setClipChildren(false);
				pager.resetPageTransforms();
				pager.setClipChildren(false);
				pager.setClipToPadding(false);
				t.setPanelMode(true);

				// enlarge pager and center the panel with padding
				int width = t.panelWidth;
				// For example, panelWidth 549 scales to about 999.45; adding 0.9 before truncating
				// gives 1000. Then left is 225 and right is 226, so an odd remainder goes to the
				// right.
				double scaled = width / 0.5493F;
				int pagerWidth = (int) (scaled + 0.9);
				int left = (pagerWidth - width) / 2;
				int right = pagerWidth - (width + left);
				ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
				if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
					int rightMargin = params.rightMargin;
					int bottomMargin = params.bottomMargin;
					// The negative left margin cancels the left padding, so the panel stays where
					// the unwidened pager began.
					params.setMargins(-left, t.topMargin, rightMargin, bottomMargin);
				}
				layoutParams.width = pagerWidth;
				pager.setPadding(left, pager.getPaddingTop(), right, pager.getPaddingBottom());
				pager.peekMode = true;
				int pageCount = t.pageCount;
				// With more than one page, the pager jumps to the last page without animation.
				if (pageCount > 1) {
					pager.jumpToItem(pageCount - 1, false);
				}
				if (!SessionManager.isLaunched) {
					pager.setOverScrollBounceEffect(new ChannelFragment.PanelTransition.BounceListener());
				}
				boolean animate = this.animate;
				ViewCompat.postOnAnimationDelayed(pager, new PanelOpenAnimation(t, animate), animate ? 10L : 0L);
				started = true;
			} else {
				started = false;
			}
			if (started) {
				host.transition = t;
				animating = true;
			}
		}

		// no action, execute followup
		if (!animating) {
			onFinish.run();
		}
	}

}
