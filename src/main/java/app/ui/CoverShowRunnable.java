package app.ui;

import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.model.cover.CoverManager;
import jp.zallelix.app.model.cover.CoverPanelModel;
import jp.zallelix.app.model.cover.ShowPanelTask;

/**
 * Starts showing a cover once; repeated posts of the same runnable do nothing.
 */
public final class CoverShowRunnable implements Runnable {
	public final SplashFragment.SplashSequence task;
	public boolean started;

	public CoverShowRunnable(SplashFragment.SplashSequence t) {
		task = t;
		started = false;
	}

	@Override
	public final void run() {
		// run only once
		if (started)
			return;
		started = true;

		// only while the cover is active
		if (task.state != 3) {
			return;
		}

		final CoverPanelModel model = task.model;

		// send ready
		final CoverManager cover = task.coverModel;
		cover.currentModel.set(model);
		AppContext.post(new ShowPanelTask(cover, model.id));

		// record display time
		final long time = System.currentTimeMillis();
		task.startTime = time;

		// notify cover view
		if (!task.coverSent) {
			task.coverSent = true;
			model.sendCoverView(task.fragment.getContext());
		}

		// queue actions to show and hide cover
		final int minDuration = model.getMinDisplayDuration();
		task.schedule(new ShowCoverTask(task), 0);
		// The hide task waits at least 3000 ms, e.g. a minimum of 1500 still waits 3000 and 5000
		// waits 5000.
		task.schedule(new HideCoverTask(task), Math.max(minDuration, 3000));
	}
}
