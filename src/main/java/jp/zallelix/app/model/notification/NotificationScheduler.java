/*
 * Keeps the notification history in a JSON file and runs delivery passes over it, one message per
 * pass. A NotificationRequest hands a fresh NotificationDelivery to a SaveTask on the store. The
 * delivery's load step marks the first due message as notified and shows it or skips it, while
 * onResult and the posted run both feed advance. advance goes on only when both have happened. It
 * then either starts another pass through the same request or reads the store, works out the next
 * pending date and posts a BadgeUpdater, which ends the chain by calling the callback.
 */
package jp.zallelix.app.model.notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import app.log.Logger;

import app.task.Cancellable;

import jp.zallelix.app.application.AntennaApplication;
import jp.zallelix.app.application.AppContext;

import app.notification.NotificationContentType;
import app.notification.NotificationTask;
import app.notification.ReceivedRequestTask;

import app.net.ApiClient;
import app.net.ParamEntry;

import app.view.Callback2;
import app.view.FileCache;
import app.view.ReadTask;
import app.view.SaveTask;

public final class NotificationScheduler {

	/**
	 * Shared instance.
	 */
	public static final AtomicReference<NotificationScheduler> instance = new AtomicReference<>();

	/**
	 * Lock-free lazy singleton, so every call after the first set returns the same scheduler.
	 */
	public static NotificationScheduler getInstance(Context context) {
		AtomicReference<NotificationScheduler> ref = instance;
		NotificationScheduler alternate, current;
		for(;;) {
			current = ref.get();
			if(current != null)
				return current;

			// When two threads race, the loser's new scheduler is dropped and the loop rereads the
			// winner.
			if(ref.compareAndSet(null, (alternate = new NotificationScheduler(context))))
				return alternate;
		}
	}

	public final NotificationStore store;

	public NotificationScheduler(Context context) {
		store = new NotificationStore(context);
	}

	/**
	 * Reports a received push notification, filling the notification id into the model's request.
	 */
	public static void reportReceived(NotificationScheduler scheduler, NotificationModel model, String notificationId) {
		// Returns without a request for an empty id, a model with no stored received URL, or a URL
		// AppContext cannot turn into a request.
		if(TextUtils.isEmpty(notificationId))
			return;

		String url = model.tag;
		if(url == null)
			return;

		ParamEntry request = AppContext.createParamEntry(url);
		if(request == null)
			return;

		request.addParam("%{notification_id}", notificationId);
		request.addParam("%{notification_method}", "push");
		AntennaApplication application = AntennaApplication.Companion.getInstance();
		// The request is sent through get2 with a ReceivedRequestTask bound to this scheduler and
		// id.
		ApiClient.create(application).get2(new ReceivedRequestTask(scheduler, notificationId), request);
	}

	/**
	 * Stores the notification history as JSON.
	 */
	public static final class NotificationStore extends FileCache {
		public final Context context;
		public NotificationStore(Context context) {
			super(context, context.getDatabasePath("notification_model.json"));
			this.context = context;
		}
		/**
		 * Hands out a clone rather than the live model.
		 */
		@Override public final Object snapshot(Object data) {
			return ((NotificationModel) data).clone();
		}
		@Override public final Object readFrom(FileInputStream input) throws IOException {
			NotificationModel result = new NotificationModel(context);
			NotificationModel.Data data = LoganSquare.parse(input, NotificationModel.Data.class);
			ArrayList<NotificationMessageModel> model;
			// A file with no data or null histories yields an empty message list; with no data the
			// tag keeps the value the constructor set.
			if(data == null || (model = data.histories) == null)
				result.messages.clear();
			else
				result.messages = model;
			if(data != null)
				result.tag = data.receivedUrl;
			return result;
		}
		/**
		 * Mirrors readFrom: messages are written as histories and tag as receivedUrl.
		 */
		@Override public final void writeTo(Object data, FileOutputStream output) throws IOException {
			NotificationModel previous = (NotificationModel) data;
			NotificationModel.Data wrapper = new NotificationModel.Data();
			wrapper.histories = previous.messages;
			wrapper.receivedUrl = previous.tag;
			LoganSquare.serialize(wrapper, output);
		}
	}

	/**
	 * Starts a delivery pass over the stored notifications.
	 */
	public static final class NotificationRequest implements Cancellable {
		public final NotificationScheduler owner;
		public volatile boolean cancelled;
		public NotificationRequest(NotificationScheduler owner) {
			this.owner = owner;
		}
		public void start(DateCallback callback) {
			// Once cancelled, no new pass starts, including the restarts advance makes, and the
			// callback is then never called.
			if(cancelled)
				return;

			NotificationScheduler owner = this.owner;
			NotificationDelivery task = new NotificationDelivery(this, owner.store, callback);
			// Stored before startAsync so a cancel arriving while the save task runs reaches this
			// delivery.
			this.task = task;
			new SaveTask(owner.store, task, true, task).startAsync();
		}

		public volatile NotificationDelivery task;

		/**
		 * Cancels only the delivery most recently started by this request.
		 */
		@Override public void cancel() {
			cancelled = true;
			NotificationDelivery task = this.task;
			if(task != null)
				task.cancel();
		}
		@Override public void cancelNow() {
			cancelled = true;
			NotificationDelivery task = this.task;
			if(task != null)
				task.cancelNow();
		}
	}

	/**
	 * Receives the date of the next pending notification, or null.
	 */
	public interface DateCallback {
		DateCallback EMPTY = new DateCallback() {
			@Override public void onResult(Date result) {}
		};
		void onResult(Date result);
	}

	/**
	 * Shows the next due notification, then updates the app badge and hands the earliest pending date to the callback.
	 */
	public static final class NotificationDelivery implements Callback2, FileCache.Loader<NotificationModel, FileCache.Result<NotificationModel>>, Runnable, Cancellable {
		public final NotificationRequest scheduler;
		public final NotificationStore store;
		public DateCallback callback;

		public NotificationDelivery(NotificationRequest scheduler, NotificationStore store, DateCallback callback) {
			this.scheduler = scheduler;
			this.store = store;
			// A null callback is replaced, so inside advance a null callback only means the result
			// was already consumed.
			if(callback == null)
				callback = DateCallback.EMPTY;
			this.callback = callback;
		}

		@Override public FileCache.Result<NotificationModel> load(NotificationModel data) {
			// State stays 0 here, so advance never proceeds for this delivery.
			if(data == null || cancelled)
				return new FileCache.Result<>(data, false);

			// Removing expired messages alone is enough for the save to write the file.
			boolean modified = data.removeExpiredMessages();
			final long now = System.currentTimeMillis();

			NotificationModel.LoadOptions options = null;
			// Only the first message that is valid, scheduled and newly marked by setNotified is
			// handled; the break below ends the scan.
			for(NotificationMessageModel message : data.messages) {
				if(
						!message.isValid(now) ||
						!message.isScheduled(now) ||
						!message.setNotified()
				)
					continue;

				Context context = data.context;
				// The setting defaults to on, and system messages are shown even when it is off.
				boolean valid = AppContext.getPreferences(context).prefs.getBoolean("notification_enabled", true);
				if(valid || message.isSystem()) {
					// -- pick the first notification id from 10 to 59 not taken by a shown message, else 10.
					SparseBooleanArray used = new SparseBooleanArray();
					for(NotificationMessageModel current : data.messages) {
						if(!current.isNotified())
							continue;

						int id = current.getNotificationId();
						if(id > 0)
							used.put(id, true);
					}
					// Example: shown messages holding ids 10, 11 and 13 give 12. If all of 10 to
					// 59 are taken, the id stays 10.
					int baseId = 10;
					for (int index = 0, len = 50; index < len; index++) {
						int current = index + 10;
						if (used.get(current, false))
							continue;
						else {
							baseId = current;
							break;
						}
					}
					// The id is stored on the message, so later passes count it as taken.
					message._notificationId = baseId;
					NotificationTask task = new NotificationTask(context, baseId, message);
					task.execute(this);
					// The task becomes pending below, so cancel and cancelNow reach it.
					options = new NotificationModel.LoadOptions(true, task);
				}
				else {
					// notifications are turned off: the message stays marked as notified without being shown
					message.getMessageId();
					Logger.trace();
					// With nothing shown, run is posted to move the pass to state 2.
					AppContext.post(this);
					options = new NotificationModel.LoadOptions(true, null);
				}
				break;
			}
			if(options == null)
				options = new NotificationModel.LoadOptions(false, null);

			// A handled message forces a save so its notified mark is persisted. With none due,
			// state 3 lets advance go straight to the badge step.
			if(options.enabled) {
				pending = options.payload;
				state = 1;
				modified = true;
			}
			else {
				state = 3;
			}
			return new FileCache.Result<>(data, modified);
		}

		public volatile boolean cancelled;

		/**
		 * advance needs both loaded and a state of 2 or more, so whichever of this call and the
		 * state change arrives last lets it proceed.
		 */
		@Override public void onResult(Object result) {
			loaded = true;
			advance();
		}

		/**
		 * Set by load to the shown NotificationTask, or null when no notification was shown.
		 */
		public Cancellable pending;

		@Override public void cancel() {
			cancelled = true;
			Cancellable task;
			if(null != (task = pending))
				task.cancel();
		}

		@Override public void cancelNow() {
			cancelled = true;
			Cancellable task;
			if(null != (task = pending))
				task.cancelNow();
		}

		// 0: not loaded yet, 1: a message is being handled, 2: the message was handled, 3: nothing to show
		public int state;
		public boolean loaded;
		public void advance() {
			if(callback==null){
				return;
			}
			if(state < 2 || !loaded)
				return;
			if(cancelled)
				return;
			final DateCallback done = callback;
			// Clearing the callback makes the body below run at most once per delivery.
			callback = null;

			if(state == 2) {
				// a message was handled: run another pass
				scheduler.start(done);
				return;
			}

			final NotificationStore store = this.store;
			Callback2 wrapper = new Callback2() {
				@Override public void onResult(Object result) {
					NotificationModel data = (NotificationModel) result;
					// earliest publish date among messages still waiting, now if one has none
					Date date = null;
					if(data != null) {
						long scanTime = System.currentTimeMillis();
						for(NotificationMessageModel model : data.messages) {
							if(!model.isNotified() && model.isValid(scanTime)) {
								Date pubDate = model.getPubDate();
								if(pubDate == null) {
									date = new Date(scanTime);
									break;
								}
								// Example: waiting dates of 12:00 and then 09:00 keep 09:00.
								if(date != null && date.getTime() <= pubDate.getTime())
									continue;
								date = pubDate;
							}
						}
					}
					long now = System.currentTimeMillis();
					// A waiting message already due, including one with no date, restarts a pass
					// instead of setting the badge.
					if(date != null && date.getTime() <= now) {
						scheduler.start(done);
						return;
					}
					// Counts NEWS messages that are valid, scheduled, have status 3 and a message
					// type ordinal of 0 or 1. Each adds its dataIds length, or 1 when it has none,
					// so dataIds of length 3 plus one without dataIds give 4.
					int count = 0;
					if(data != null) {
						for(NotificationMessageModel model : data.messages) {
							if(model.getContentType()!=NotificationContentType.NEWS){
								continue;
							}
							if(
									model.isValid(now) &&
											model.isScheduled(now) &&
											model._status == 3
									) {
								int ordinal = model.getMessageType().ordinal();
								if(ordinal != 0 && ordinal != 1)
									continue;
								NotificationContent payload = model.content;
								int[] dataIds;

								if(payload == null || (dataIds = payload.dataIds) == null)
									++count;
								else
									count += dataIds.length;
							}
						}
					}
					BadgeUpdater task = new BadgeUpdater(NotificationDelivery.this, done, date, count);
					AppContext.post(task);
				}
			};
			// Reads the stored model again after this pass's save, so the counts reflect the
			// notified mark just written.
			new ReadTask(store, wrapper).startAsync();
		}

		/**
		 * Reached through AppContext.post(this) in load; the state change and advance are posted
		 * again, so they run on the AppContext posting path.
		 */
		@Override public void run() {
			// marks the message as handled and continues through AppContext
			Runnable task = new Runnable() {
				@Override public void run() {
					state = 2;
					advance();
				}
			};
			AppContext.post(task);
		}

	}

}
