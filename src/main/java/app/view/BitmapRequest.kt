/*
 * Loads one bitmap from url through ImageLoader on the application context and hands it to a
 * single waiting consumer. Cancelling, or calling load again while a request is pending, gives the
 * waiting consumer null.
 */
package app.view

import android.content.Context
import android.graphics.Bitmap
import app.function.Consumer
import app.net.ImageLoadRequest
import app.net.ImageLoader
import app.task.Cancellable
import app.ui.BlurReadyCallback
import jp.zallelix.app.application.AppContext

class BitmapRequest(val context: Context, val url: String) : Cancellable {
	var lastResult: Any? = null
	var loadCallback: Consumer<Bitmap?>? = null
	var request: Cancellable? = null
	var resultCallback: Consumer<Bitmap?>? = null
	fun load(consumer: BlurReadyCallback?) {
		// A load already in flight is reused: the previous consumer is sent null, and the new
		// consumer waits on the same request.
		if (request != null) {
			deliverResult(null)
			resultCallback = consumer
			return
		}
		val bitmapLoadCallback = BitmapLoadCallback(this)
		loadCallback = bitmapLoadCallback
		resultCallback = consumer
		val appContext: Context = ImageLoader.toApplication(context)
		val imageLoadCallback =
			ImageLoader.ImageLoadCallback(
				appContext,
				bitmapLoadCallback
			)
		val imageLoadRequest =
			ImageLoadRequest(
				imageLoadCallback,
				appContext,
				url,
				true
			)
		AppContext.post(imageLoadRequest)
		request = imageLoadCallback
	}

	fun deliverResult(bitmap: Bitmap?) {
		val consumer = resultCallback
		if (consumer == null) {
			return
		}
		// The callback is cleared before accept, so each consumer gets at most one result even if
		// accept calls back into this object.
		resultCallback = null
		consumer.accept(bitmap)
	}

	override fun cancel() {
		loadCallback = null
		val cancellable = request
		if (cancellable != null) {
			request = null
			cancellable.cancel()
			deliverResult(null)
		}
	}
}
