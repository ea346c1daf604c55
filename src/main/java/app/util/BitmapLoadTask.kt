/*
 * Runs one of two jobs, picked by the kind set in its constructor: an upload attempt for an
 * EventUploader, or applying colors taken from two bitmaps to a header palette task. Both
 * constructors store their arguments in the same untyped slots, and run casts them back according
 * to kind. An upload first runs a section under the uploader's guard, then uploads at once when a
 * network is connected or hands off to an offline section when it isn't. A guard failure
 * reschedules the upload with a higher attempt number, and the completion callback always runs.
 */
package app.util

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.header.HeaderController
import guard.Guard
import guard.GuardException
import jp.zallelix.app.application.AppContext
import transport.DefaultUploadTarget
import transport.UploadTarget
import ui.ColorApplyTask

class BitmapLoadTask : Runnable {
    /**
     * Palette constructor: kind 1 selects the color path, and either bitmap may be null.
     */
    constructor(
        owner: HeaderController.PaletteTask,
        requestId: Int,
        firstBitmap: Bitmap?,
        secondBitmap: Bitmap?,
    ) {
        kind = 1
        this.owner = owner
        this.requestId = requestId
        this.firstBitmap = firstBitmap
        this.secondBitmap = secondBitmap
    }

    /**
     * Upload constructor: the bitmap slots hold the target and the completion callback, and
     * requestId holds the attempt number.
     */
    constructor(owner: EventUploader, target: DefaultUploadTarget, attempt: Int, action: Runnable) {
        this.kind = 0
        this.owner = owner
        firstBitmap = target
        this.requestId = attempt
        secondBitmap = action
    }

    override fun run() {
        when (kind) {
            0 -> {
                val uploader: EventUploader = owner as EventUploader
                val target: UploadTarget = firstBitmap as UploadTarget
                val attempt: Int = requestId
                val onDone: Runnable = secondBitmap as Runnable
                val guard: Guard = uploader.guard
                try {
                    // With kind 1 this section prunes the uploader's event store, under the guard,
                    // before connectivity is checked.
                    val section: Guard.Section = MessagingTaskHandler(1, uploader.eventStore)
                    guard.runSection(section)
                    val connectivityManager: ConnectivityManager =
                        uploader.context.getSystemService("connectivity") as ConnectivityManager
                    val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                    // A missing network, or one that isn't connected yet, routes the target to the
                    // offline section instead of uploading now.
                    if (networkInfo == null || !networkInfo.isConnected) {
                        guard.runSection(OfflineUploadSection(uploader, target, attempt))
                    } else {
                        uploader.upload(target, attempt)
                    }
                } catch (ignored: GuardException) {
                    // For example, attempt 2 failing inside the guard is rescheduled as attempt 3.
                    uploader.scheduler.schedule(target, attempt + 1)
                } finally {
                    // Runs on success, on a guard failure and on any other exception, so the
                    // caller is always notified.
                    onDone.run()
                }
            }
            else -> {
                val task: HeaderController.PaletteTask = owner as HeaderController.PaletteTask
                val value: Int = this.requestId

                val srcBmp: Bitmap? = firstBitmap as Bitmap?
                val palette: Bitmap? = secondBitmap as Bitmap?
                // Only apply colors while this task is still the controller's active one.
                if (task.view != null && task == task.controller.activeTask) {
                    val firstColor: Int? = srcBmp?.let { HeaderController.PaletteTask.extractColor(value, it) }
                    val secondColor: Int? = palette?.let { HeaderController.PaletteTask.extractColor(value, it) }
                    AppContext.post(ColorApplyTask(task, firstColor, 1, secondColor))
                }
                // Both bitmaps are recycled even when the task is stale and no colors were read,
                // so the caller must not reuse them.
                srcBmp?.recycle()
                palette?.recycle()
            }
        }
    }

    /**
     * 0 means the upload job, and any other value means the palette job.
     */
    val kind: Int

    val owner: Any

    val requestId: Int

    val firstBitmap: Any?

    val secondBitmap: Any?
}
