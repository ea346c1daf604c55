/*
 * Runs one Glide load, chosen by asBitmap: into the callback as a target, or as a blocking
 * disk-cache prefetch.
 */
package app.net

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide

/**
 * Loads [url] for [handle]. As a bitmap, the load is started into the handle (posted on the main
 * thread by its callers). Otherwise the image is only fetched into the disk cache, on the calling
 * background thread, and the handle gets true, or a failure.
 */
class ImageLoadRequest<T>(
    private val handle: ImageLoader.ImageLoadCallback<T>,
    private val context: Context,
    private val url: String?,
    private val asBitmap: Boolean
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        if (asBitmap) {
            // The cast assumes the caller built a Bitmap callback for this mode; Glide then
            // delivers through it as the target.
            Glide.with(context).asBitmap().load(url).into(handle as ImageLoader.ImageLoadCallback<Bitmap>)
            return
        }
        try {
            // get() blocks until the download ends; any failure, interruption included, reports a
            // null error.
            Glide.with(context).downloadOnly().load(url).submit().get()
        } catch (e: Exception) {
            handle.onLoadFailed(null)
            return
        }
        (handle as ImageLoader.ImageLoadCallback<Boolean>).onResourceReady(true, null)
    }
}
