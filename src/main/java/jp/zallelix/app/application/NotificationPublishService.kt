/*
 * Started service that asks the notification scheduler for the next publish time. It then
 * publishes at once, sets an alarm to restart itself, or hands the work to a job when offline.
 * pendingCallback holds at most one request in flight. A start while one is pending only clears
 * the slot, and when the older callback later finds itself replaced it runs schedulePublish again.
 * The service stops itself once a callback that still owns the slot has handled its result.
 */
package jp.zallelix.app.application

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import jp.zallelix.app.model.notification.NotificationScheduler
import app.log.Logger
import app.notification.NotificationTask
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class NotificationPublishService : Service() {
    /**
     * Holds the callback of the one request whose result will be acted on; null when no request is
     * in flight.
     */
    val pendingCallback = AtomicReference<NotificationScheduler.DateCallback?>()

    fun schedulePublish() {
        var pendingCallback = this.pendingCallback
        val newCallback = object: NotificationScheduler.DateCallback {
            override fun onResult(date: Date?) {
                // Only the callback still held in the slot acts on the date; clearing the slot
                // here lets a later start register a new one.
                val replaced = pendingCallback.compareAndSet(this, null)
                if (replaced) {
                    if (date != null) {
                        val delay = date.time - System.currentTimeMillis()
                        // A time that has already passed publishes right away instead of setting
                        // an alarm.
                        if (delay <= 0L) {
                            NotificationTask.startPublishService(this@NotificationPublishService)
                        } else {
                            val context = this@NotificationPublishService.applicationContext
                            try {
                                // Request code 1 with FLAG_UPDATE_CURRENT reuses one
                                // PendingIntent, so a new alarm replaces the earlier one;
                                // FLAG_IMMUTABLE is added from API 31.
                                val pending = PendingIntent.getService(context, 1,
                                        Intent(this@NotificationPublishService,
                                                NotificationPublishService::class.java),
                                        if (Build.VERSION.SDK_INT >= 31)
                                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                        else PendingIntent.FLAG_UPDATE_CURRENT)
                                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                                        .set(AlarmManager.RTC,
                                                date.time + TimeUnit.SECONDS.toMillis(5L),
                                                pending)
                            } catch (ex: Throwable) {
                                Logger.logException(IllegalStateException(
                                        "Failed to schedule NotificationPublishService", ex))
                            }
                        }
                    }
                    // Runs after any handled result, including a null date.
                    stopSelf()
                } else {
                    // A callback that lost its slot was replaced by a newer start, so it runs the
                    // scheduling again rather than stopping the service.
                    schedulePublish()
                }
            }
        }
        // A pending request is dropped and we return; otherwise the new callback is registered
        while (true) {
            val current = pendingCallback.get()
            if (current != null) {
                val replaced = pendingCallback.compareAndSet(current, null)
                if (replaced) {
                    return
                }
                // A failed compare-and-set means the slot changed, so the loop reads it again.
                continue
            }
            if (pendingCallback.compareAndSet(null, newCallback)) {
                break
            }
        }
        // When offline on API 21 and above, a job that needs a network takes over and the slot is
        // cleared. If scheduling that job fails, the request is started here directly.
        if (Build.VERSION.SDK_INT >= 21 && !AppContext.network(this).isOnline) {
            if (NotificationJobService.scheduleJob(this, 0L)) {
                stopSelf()
                pendingCallback.set(null)
                return
            }
        }
        NotificationScheduler.NotificationRequest(NotificationScheduler.getInstance(this)).also {
            it.start(newCallback)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int)
            : Int {
        schedulePublish()
        // START_STICKY lets the system restart the service after killing it, which runs
        // schedulePublish again.
        return Service.START_STICKY
    }

    override fun onBind(intent: Intent)
            : IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
    }
    companion object
}
