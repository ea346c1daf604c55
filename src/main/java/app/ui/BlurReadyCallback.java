/*
 * Receives a loaded blur bitmap and asks the channel header host to refresh, but only while that
 * result is still wanted.
 */
package app.ui;

import android.graphics.Bitmap;

import app.function.Consumer;
import app.view.BitmapRequest;

/**
 * 読み込んだ画像が現在の要求に対するものであればヘッダーの更新を通知します
 */
public final class BlurReadyCallback implements Consumer<Bitmap>
{
    public final ChannelFeedFragment owner;
    public final BitmapRequest request;

    public BlurReadyCallback(ChannelFeedFragment owner, BitmapRequest request)
    {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void accept(Bitmap bitmap)
    {
        final ChannelFeedFragment fragment = owner;

        // A request that is no longer the fragment's current blurLoader is stale and is ignored. A
        // null bitmap, or a headerMode of 0 or below, also skips the refresh.
        if (fragment.blurLoader == request && bitmap != null && fragment.headerMode > 0) {
            fragment.channelHost.notifyChanged();
        }
    }
}
