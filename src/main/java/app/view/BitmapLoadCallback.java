/*
 * Passes a loaded bitmap to its BitmapRequest only while this callback is still the request's
 * current callback.
 */
package app.view;

import android.graphics.Bitmap;

import app.function.Consumer;

public final class BitmapLoadCallback implements Consumer<Bitmap> {
	public final BitmapRequest target;

	public BitmapLoadCallback(BitmapRequest target) {
		this.target = target;
	}

	@Override
	public final void accept(Bitmap bitmap) {
		BitmapRequest target = this.target;
		// Ignore results from callbacks that are no longer the current one
		if (target.getLoadCallback() == this) {
			target.setLoadCallback(null);
			target.setRequest(null);
			// A null bitmap is recorded as void.class, so a failed load still leaves a non-null
			// last result.
			target.setLastResult(bitmap != null ? bitmap : void.class);
			target.deliverResult(bitmap);
		}
	}
}
