/*
 * Holds a context, target image view, URL and width so that TextBinder.loadImage can be run later
 * by anything that runs a Runnable.
 */
package app.channel.ui;

import android.content.Context;
import android.widget.ImageView;

public final class ImageLoadTask implements Runnable {
    public final Context context;
    public final ImageView imageView;
    public final String url;
    public final int width;

    public ImageLoadTask(Context context, ImageView imageView, String url, int width) {
        this.context = context;
        this.imageView = imageView;
        this.url = url;
        this.width = width;
    }

    @Override
    public void run() {
        TextBinder.loadImage(context, imageView, url, width);
    }
}
