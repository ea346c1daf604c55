/*
 * Wraps an ImageView as a recyclable holder whose recycle releases nothing.
 */
package app.channel.ui;

import android.view.View;
import android.widget.ImageView;

import app.common.Recyclable;

public final class ImageHolder implements Recyclable {
    public final View view;

    public ImageHolder(ImageView imageView) {
        this.view = imageView;
    }

    @Override
    public final void recycle() {
    }
}
