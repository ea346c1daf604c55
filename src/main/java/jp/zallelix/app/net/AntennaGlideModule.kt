/*
 * Sets up Glide for the app: applyOptions installs a bitmap pool sized from the screen and a
 * memory ratio, and a resource cache one sixteenth of Glide's suggested size. registerComponents
 * sends every GlideUrl load through an OkHttp client with 60-second timeouts and stores a weak
 * reference to that client in the companion. The pool takes a bitmap only if it is no wider than
 * the screen's short side and no larger than half the screen area; it recycles any other bitmap at
 * once.
 */
package jp.zallelix.app.net

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.target.ViewTarget
import jp.zallelix.app.R
import jp.zallelix.app.application.AppContext
import okhttp3.OkHttpClient
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class AntennaGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        try {
            // Any exception from setting the tag id is ignored, so the pool and cache below are
            // still configured.
            ViewTarget.setTagId(R.id.glide_request_tag)
        } catch (e: Exception) {
        }

        val calculator = MemorySizeCalculator.Builder(context).build()
        val appC = AppContext
        val metrics = appC.displayMetrics(context)
        val w: Int
        val h: Int
        // The short side always goes in w and the long side in h, so the limits match in portrait
        // and landscape; for example, 1920x1080 landscape gives w=1080 and h=1920.
        if (metrics.widthPixels > metrics.heightPixels) {
            w = metrics.heightPixels
            h = metrics.widthPixels
        } else {
            w = metrics.widthPixels
            h = metrics.heightPixels
        }
        val maxW = w
        // Integer division happens before the multiply: 1920 / 2 * 1080 = 1,036,800 pixels, which
        // is half the screen.
        val maxArea = h / 2 * w
        // Pool bytes are ratio × width × height × 4 bytes per pixel, with a floor of 1024; a ratio
        // of 2.0 on 1080x1920 gives 16,588,800.
        var sizeBytes: Long = Math.max((appC.memory().ratio() * metrics.widthPixels * metrics.heightPixels * 4.0f).toInt(), 1024).toLong()
        builder.setBitmapPool(SizedBitmapPool(maxW, maxArea, sizeBytes))
        // The same variable now holds the memory cache size, a sixteenth of the calculator's
        // value; for example, 64 MB becomes 4 MB.
        sizeBytes = (calculator.memoryCacheSize / 16).toLong()
        builder.setMemoryCache(LruResourceCache(sizeBytes))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val appC = AppContext
        // 60 seconds becomes 60,000 ms and is used for both the connect and read timeouts.
        val timeout = TimeUnit.SECONDS.toMillis(60L).toInt()

        val client = OkHttpClient().newBuilder()
                .connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build()
        // replace removes Glide's default URL-to-stream loader, so all URL fetches use this
        // client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))

        // The weak reference does not keep the client alive by itself; readers get null before
        // this runs or after the client is collected.
        okHttpClientRef = WeakReference(client)
    }

    /**
     * An LRU bitmap pool that refuses to keep oversized bitmaps, so large images never take up
     * pool memory.
     */
    private class SizedBitmapPool(private val maxWidth: Int, private val maxArea: Int, sizeBytes: Long) : LruBitmapPool(sizeBytes) {
        @Synchronized
        override fun put(bitmap: Bitmap?) {
            // Null and already-recycled bitmaps are dropped without being pooled.
            if (bitmap == null || bitmap.isRecycled) return
            val recycle: Boolean
            // With maxWidth 1080, a 1200-wide bitmap is rejected, and so is a 1000x1100 one,
            // because 1,100,000 exceeds 1,036,800.
            if (bitmap.width > maxWidth || bitmap.width * bitmap.height > maxArea) {
                // Recycle large bitmaps.
                recycle = true
            } else {
                super.put(bitmap)
                recycle = false
            }
            if (recycle) {
                // A rejected bitmap is recycled here, since the pool will never hand it out again.
                bitmap.recycle()
            }
        }
    }

    companion object {
        /**
         * Volatile, so the write made in registerComponents is visible to other threads that read
         * it.
         */
        @JvmField
        @Volatile
        var okHttpClientRef: WeakReference<OkHttpClient>? = null
    }
}
