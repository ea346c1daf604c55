/*
 * Developer-screen click handler. It builds a fake FCM data map from the selected template and
 * either stores it at once or posts a NotificationShowTask after the chosen delay. Template
 * placeholders are filled with an incremented sequence number and with UTC dates relative to now.
 * The owner's showErrorMessage reports the outcome.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.fragment.ManagedFragment;
import app.log.Logger;
import app.ui2.ViewActions;
import app.view.DateFormats;
import app.view.SaveTask;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.model.notification.HistoryUpdater;
import jp.zallelix.app.model.notification.NotificationMessageModel;
import jp.zallelix.app.model.notification.NotificationScheduler;

public final class TestNotificationClickListener extends ViewActions.ViewClickBase {

  public final DevelopFragment owner;

  public TestNotificationClickListener(DevelopFragment owner, ManagedFragment fragment) {
    super(fragment);
    this.owner = owner;
  }

  @Override
  public final void onClick(@NonNull View view) {
    // The delay spinner holds seconds. A non-number selection keeps 0, which means immediate;
    // selecting 5 gives 5000 ms.
    int delay = 0;
    Object delaySelected = owner.binding.delaySpinner.getSelectedItem();
    if (delaySelected instanceof Number) {
      delay = ((Number) delaySelected).intValue() * 1000;
    }

    int selectedIndex = owner.binding.typeSpinner.getSelectedItemPosition();
    String[] templates = DevelopFragment.messageTemplates;
    // A position of -1 (no selection) falls back to the first template. The static sequence is
    // incremented before use, so the first click yields 1, and the message text reuses the same
    // number.
    String msg = (selectedIndex >= 0 ? templates[selectedIndex] : templates[0]).replace("$SEQ$", String.valueOf(++DevelopFragment.sequence));
    long now = System.currentTimeMillis();
    // Placeholder dates: publish now and in 60 s, expire in 10 min and in 1 min, all in UTC. At
    // 12:00:00 UTC, PUB_DATE2 is 12:01:00 and EXPIRE_DATE is 12:10:00.
    String pubDate = DateFormats.formatUtc(new Date(now + TimeUnit.SECONDS.toMillis(0)));
    String pubDate2 = DateFormats.formatUtc(new Date(now + TimeUnit.SECONDS.toMillis(60)));
    String expireDate = DateFormats.formatUtc(new Date(now + TimeUnit.MINUTES.toMillis(10)));
    String expireDate2 = DateFormats.formatUtc(new Date(now + TimeUnit.MINUTES.toMillis(1)));
    String extra = msg.replace("$PUB_DATE$", pubDate).replace("$PUB_DATE2$", pubDate2).replace("$EXPIRE_DATE$", expireDate).replace("$EXPIRE_DATE2$", expireDate2);

    HashMap<String, String> data = new HashMap<>();
    data.put("message", "この夏見たい日本の絶景。1位は“緑色の絶景”" + DevelopFragment.sequence);
    data.put("url", "app://articles/" + 1469937);
    // The id is built from the current time, so clicks in different milliseconds get distinct
    // message ids.
    data.put("message-id", "test-" + System.currentTimeMillis());
    data.put("type", "info");
    data.put("extra", extra);

    // The delayed task and the scheduler get the application context, not the fragment's.
    Context context = owner.getContext().getApplicationContext();
    // Delayed path: report the wait in whole seconds and return. NotificationShowTask does the
    // parse and save when the post fires.
    if (delay > 0) {
      owner.showErrorMessage((delay / 1000) + "秒後に通知を表示します。");
      Logger.log();
      AppContext.postDelayed(new NotificationShowTask(context, data), delay);
      return;
    }
    // The immediate path repeats NotificationShowTask's steps inline. The final message is shown
    // even when parsing yields null.
    NotificationMessageModel message = NotificationMessageModel.fromFCMData(data);
    if (message != null) {
      final NotificationScheduler scheduler = NotificationScheduler.getInstance(context);
      HistoryUpdater updater = new HistoryUpdater(scheduler, message);
      new SaveTask(scheduler.store, null, false, updater).start();
      message.getMessageId();
      Logger.log();
    }
    owner.showErrorMessage("通知を表示しました。");
  }
}
