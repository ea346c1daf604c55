/*
 * Runnable that parses an FCM-style string map into a NotificationMessageModel. If parsing gives a
 * message, it starts a SaveTask on the scheduler's store with a HistoryUpdater for that message. A
 * null parse result makes the run do nothing. TestNotificationClickListener posts it for delayed
 * test notifications.
 */
package app.ui;

import android.content.Context;

import java.util.HashMap;

import app.log.Logger;
import app.view.SaveTask;
import jp.zallelix.app.model.notification.HistoryUpdater;
import jp.zallelix.app.model.notification.NotificationMessageModel;
import jp.zallelix.app.model.notification.NotificationScheduler;

public final class NotificationShowTask implements Runnable {
  public final Context context;
  public final HashMap<String, String> message;

  public NotificationShowTask(Context context, HashMap<String, String> message) {
    this.context = context;
    this.message = message;
  }

  @Override
  public final void run() {
    NotificationMessageModel msg = NotificationMessageModel.fromFCMData(message);
    if (msg != null) {
      NotificationScheduler scheduler = NotificationScheduler.getInstance(context);
      HistoryUpdater updater = new HistoryUpdater(scheduler, msg);
      new SaveTask(scheduler.store, null, false, updater).start();
      msg.getMessageId();
      Logger.log();
    }
  }
}
