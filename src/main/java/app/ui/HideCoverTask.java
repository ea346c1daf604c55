/*
 * Splash task that blocks the fragment's screen with a BLOCK overlay if the sequence is still in
 * state 3 when it runs, and does nothing otherwise.
 */
package app.ui;

import app.fragment.ManagedFragment;

public final class HideCoverTask extends SplashFragment.SplashSequence.SplashTask {
	public final SplashFragment.SplashSequence task;

	public HideCoverTask(SplashFragment.SplashSequence t) {
		t.super();
		task = t;
	}

	@Override
	public final void execute() {
		// cover still active: block the screen
		if (task.state == 3) {
			task.fragment.showOverlay(ManagedFragment.Purpose.BLOCK);
		}
	}
}
