package app.view;

import jp.zallelix.app.application.AppContext;

public final class TrackerWakeListener implements AppContext.NetworkMonitor.NetworkListener {
	public final BehaviorTracker tracker;

	public TrackerWakeListener(BehaviorTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void onNetworkChanged(AppContext.NetworkMonitor m) {
		if (m.isConnected()) {
			synchronized (tracker.pendingEvents) {
				// wake the tracker thread only while it waits for a network change
				if (tracker.state == 5) {
					tracker.pendingEvents.notify();
				}
			}
		}
	}
}
