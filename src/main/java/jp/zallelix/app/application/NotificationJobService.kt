/*
 * JobScheduler service that runs one notification-scheduler request per job and reschedules itself
 * from the result. scheduleJob replaces any job with the same fixed id; the job needs any network
 * and must run within an hour. onStartJob records a JobTracker in pendingJobs and starts a
 * NotificationRequest with that tracker as its callback. When the request reports a date, the
 * tracker schedules the next job for that time and then finishes the job, unless onStopJob has
 * already removed and cancelled it.
 */
package jp.zallelix.app.application

import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import app.task.Cancellable
import jp.zallelix.app.model.notification.NotificationScheduler
import app.log.Logger
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

@TargetApi(21)
class NotificationJobService : JobService() {
    companion object JobSchedulingHelper {
        /**
         * The id is fixed, so each call replaces the earlier job rather than adding another.
         */
        private const val PUBLISH_JOB_ID = 0x001

        fun scheduleJob(context: Context, delayMillis: Long): Boolean {
            try {
                val b = JobInfo.Builder(PUBLISH_JOB_ID,
                        ComponentName(
                                context,
                                NotificationJobService::class.java
                        ))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setOverrideDeadline(
                        TimeUnit.HOURS.toMillis(1))
                // A zero or negative delay sets no minimum latency, so the job can run as soon as
                // a network is available.
                if (delayMillis > 0) {
                    b.setMinimumLatency(delayMillis)
                }
                val info = b.build()
                val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE)
                        as JobScheduler
                scheduler.cancel(PUBLISH_JOB_ID)
                scheduler.schedule(info)
                return true
            } catch (ex: Exception) {
                // The failure is logged, and false tells the caller the job was not scheduled.
                Logger.logError()
                return false
            }

        }
    }


    inner class JobTracker(val params: JobParameters) : NotificationScheduler.DateCallback {
        var stopped = false
        var cancelable: Cancellable? = null
        val jobId = params.jobId
        override fun onResult(date: Date?) {
            if (date != null) {
                // A date 30 s in the past gives -30000 ms, so the next job is eligible at once.
                // Rescheduling happens even after a stop, so the following run is still queued.
                val delay = date.time - System.currentTimeMillis();
                JobSchedulingHelper.scheduleJob(
                        this@NotificationJobService,
                        delay)
            }
            // If onStopJob has already removed this tracker, jobFinished is not called again.
            if (stopped) {
                return
            }
            pendingJobs.remove(jobId)
            jobFinished(params, false)
        }
    }

    val pendingJobs = ConcurrentHashMap<Int, JobTracker>()
    override fun onStartJob(params: JobParameters): Boolean {
        val dispatched = JobTracker(params)
        // A second start for a job id that is still pending returns false, so no duplicate request
        // is started.
        if (pendingJobs.putIfAbsent(dispatched.jobId, dispatched) != null) {
            return false
        }
        NotificationScheduler.getInstance(this).also {
            NotificationScheduler.NotificationRequest(it).also {
                it.start(dispatched)
                dispatched.cancelable = it
            }
        }
        // Returning true tells the system the work goes on until jobFinished is called.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        val jobId = params.jobId
        val detached = pendingJobs.remove(jobId)
        if (detached != null) {
            detached.stopped = true
            detached.cancelable?.cancel()
        }
        // Asks the system to retry only when a tracked request was actually interrupted.
        return detached != null
    }
}
