/*
 * Plain mutable fields with no behaviour of their own; TextBinder.bindMovie fills every field
 * except the two media views, which it leaves at null.
 */
package app.channel.ui;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import jp.zallelix.app.data.NodeData;

/**
 * One movie a bound panel offers for list autoplay, as VideoAutoplayBehavior.registerTarget takes
 * it: where it plays, what it plays and how.
 */
public final class VideoSpec {
    public boolean autoPlay;
    public View mediaControlView;
    public View mediaView;
    public Uri movieUri;
    public FrameLayout container;
    public boolean looping;
    public boolean muted;
    public NodeData articleData;
    public String movieTitle;
    public boolean fullSize;
}
