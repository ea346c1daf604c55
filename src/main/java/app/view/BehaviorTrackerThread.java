/*
 * Runs the background loop that batches a tracker's pending events and sends them. On each pass it
 * holds the lock of the pendingEvents list and decides whether to send now or how long to wait. It
 * waits with no time limit while the list is empty, there is no endpoint or there is no
 * connection. Otherwise the first batch goes at once, and later batches go 10 seconds after the
 * previous send, or sooner once 20 events are queued. A batch is taken off the list under the lock
 * but sent outside it. A TrackerWakeListener registered for network changes can wake the waiting
 * loop.
 */
package app.view;

import java.util.List;

import app.log.Logger;

import jp.zallelix.app.application.AppContext;

public final class BehaviorTrackerThread extends Thread {
	public final BehaviorTracker tracker;

	public BehaviorTrackerThread(BehaviorTracker tracker) {
		super("behavior-tracker");
		this.tracker = tracker;
	}

	@Override
	public void run() {
		BehaviorTracker tracker = this.tracker;
		// The listener is registered before the loop, so that a reconnect can notify pendingEvents
		// while this thread waits in state 5; it is removed once the loop ends.
		TrackerWakeListener wakeListener = new TrackerWakeListener(tracker);
		AppContext.networkListeners.add(wakeListener);
		AppContext.NetworkMonitor networkMonitor = AppContext.network(tracker.context);
		while (tracker.isReady()) {
			boolean sendNow;
			long waitMillis;
			BehaviorTracker.SendEventsTask task = null;
			synchronized (tracker.pendingEvents) {
				// Readiness is checked again inside the lock, so a tracker that stopped while this
				// thread waited for the lock leaves without sending.
				if (!tracker.isReady()) {
					break;
				}
				if (tracker.pendingEvents.isEmpty() || tracker.endPoint == null || !networkMonitor.isConnected()) {
					waitMillis = Long.MAX_VALUE;
					sendNow = false;
				} else {
					final long now = System.currentTimeMillis();
					// A throttleStart of -1 skips the throttle; after any send it holds the time
					// of that send.
					if (tracker.throttleStart == -1) {
						waitMillis = 0;
						sendNow = true;
					} else if (tracker.state == 4) {
						// a batch is already being sent
						waitMillis = Long.MAX_VALUE;
						sendNow = false;
					} else if (tracker.backoffUntil > now) {
						waitMillis = tracker.backoffUntil - now;
						sendNow = false;
					} else {
						// Example: the last send was 3,000 ms ago, so waitMillis is 7,000 and a
						// send happens only if 20 or more events are queued; after 12,000 ms it is
						// -2,000 and a send happens.
						waitMillis = 10000L -
								(now - tracker.throttleStart);
						sendNow = waitMillis <= 0 || tracker.pendingEvents.size() >=
								20;
					}
					if (sendNow) {
						// If 300 events are queued, the first 250 are taken through a subList
						// view, and clearing that view removes them from pendingEvents, leaving 50
						// for a later pass.
						if (tracker.pendingEvents.size() <= 250) {
							task = new BehaviorTracker.SendEventsTask(tracker, tracker.pendingEvents,
									tracker.endPoint, tracker.pageUri);
							tracker.pendingEvents.clear();
						} else {
							// send at most 250 events per batch
							List events = tracker.pendingEvents.subList(
									0, 250);
							task = new BehaviorTracker.SendEventsTask(tracker, events, tracker.endPoint,
									tracker.pageUri);
							events.clear();
						}
						// State 4 blocks further sends through the branch above, throttleStart
						// opens the next 10-second window, and a waitMillis of 0 skips the wait so
						// the task is sent as soon as the lock is released.
						tracker.state = 4;
						tracker.throttleStart = now;
						waitMillis = 0;
					} else {
						task = null;
					}
				}
				if (waitMillis > 0) {
					// 5: waiting and may be woken by a network change
					if (tracker.state == 3) {
						tracker.state = 5;
					}
					try {
						if (waitMillis == Long.MAX_VALUE) {
							tracker.pendingEvents.wait();
						} else {
							tracker.pendingEvents.wait(waitMillis);
						}
					} catch (InterruptedException e) {
						// An interrupt ends the loop and moves on to the final flush step.
						Logger.logInterrupted();
						break;
					}
					if (!tracker.isReady()) {
						break;
					}
					if (tracker.state == 5) {
						tracker.state = 3;
					}
				}
			}
			// Sending outside the synchronized block lets other threads keep adding events
			// meanwhile.
			if (task != null) {
				task.sendEvents();
			}
		}
		AppContext.networkListeners.remove(wakeListener);
		// flush the remaining events before finishing
		if (tracker.state == 1) {
			BehaviorTracker.SendEventsTask task = null;
			synchronized (tracker.pendingEvents) {
				if (tracker.endPoint != null && !tracker.pendingEvents.isEmpty()) {
					task = new BehaviorTracker.SendEventsTask(tracker, tracker.pendingEvents, tracker.endPoint,
							tracker.pageUri);
				}
			}
			if (task != null) {
				task.sendEvents();
			}
		}
		// State 2 is set last, after any flush has finished.
		tracker.state = 2;
	}
}
