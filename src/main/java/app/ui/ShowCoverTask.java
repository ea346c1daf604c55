/*
 * Splash task that runs only while the sequence state is from 1 to 3. It marks the splash done,
 * then asks the sequence to show the cover.
 */
package app.ui;

public final class ShowCoverTask extends SplashFragment.SplashSequence.SplashTask {
	public final SplashFragment.SplashSequence task;

	public ShowCoverTask(SplashFragment.SplashSequence t) {
		t.super();
		task = t;
	}

	@Override
	public final void execute() {
		int s = task.state;
		// check state
		boolean active = (s >= 1 && s < 4);
		if (active) {
			task.splashDone = true;

			task.tryShowCover();
		}
	}
}
