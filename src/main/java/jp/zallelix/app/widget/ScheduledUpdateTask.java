/*
 * In-process half of a scheduled widget update, posted by AntennaWidget.scheduleUpdate with the
 * same trigger time as its alarm.
 */
package jp.zallelix.app.widget;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the scheduled update broadcast if this task is still the pending schedule.
 */
public final class ScheduledUpdateTask implements Runnable {
    public final long scheduledAt;
    public final Context context;
    public final Intent intent;

    public ScheduledUpdateTask(long scheduledAt, Context context, Intent intent) {
        this.scheduledAt = scheduledAt;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // Runs only if SCHEDULED_TRIGGER_MS still holds this task's time, and resets it to 0 so
        // scheduleUpdate can arm a new schedule; a replaced or already-claimed schedule does
        // nothing.
        if (!WidgetModelStore.SCHEDULED_TRIGGER_MS.compareAndSet(scheduledAt, 0L)) {
            return;
        }
        Context ctx = this.context;
        WidgetModelStore.cancelScheduledUpdate(ctx);
        ctx.sendBroadcast(intent);
    }
}
