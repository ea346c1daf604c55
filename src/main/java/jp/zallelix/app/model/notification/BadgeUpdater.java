package jp.zallelix.app.model.notification;

import app.log.Logger;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import x6.ShortcutBadgeException;
import x6.ShortcutBadger;

/**
 * Sets the launcher badge to the given count, then passes the date on to the callback.
 */
public final class BadgeUpdater implements Runnable {
	public final NotificationScheduler.DateCallback callback;
	public final Date date;
	public final int count;

	public final NotificationScheduler.NotificationDelivery owner;

	public BadgeUpdater(NotificationScheduler.NotificationDelivery owner, NotificationScheduler.DateCallback callback, Date date, int count) {
		this.owner = owner;
		this.callback = callback;
		this.date = date;
		this.count = count;
	}

	@Override
	public void run() {
		// Both branches apply the count; zero clears the badge. Badge failures are only logged, so
		// the callback below always runs.
		if(count > 0) {
			Context context = owner.store.context;
			try {
				try {
					ShortcutBadger.applyCountOrThrow(context, count);
				} catch (ShortcutBadgeException e) {
					if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
						Log.d("ShortcutBadger", "Unable to execute badge", e);
					}
				}
			} catch (Exception e) {
				Logger.trace();
			}
		}
		else {
			Context context = owner.store.context;
			try {
				try {
					ShortcutBadger.applyCountOrThrow(context, 0);
				} catch (ShortcutBadgeException e) {
					if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
						Log.d("ShortcutBadger", "Unable to execute badge", e);
					}
				}
			} catch (Exception e) {
				Logger.trace();
			}
		}

		// A null date means no message is waiting; a date not in the future would already have
		// triggered a new pass.
		callback.onResult(date);
	}
}
