package app.channel.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import app.net.ImageLoader;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.NodeLayout;
import jp.zallelix.app.data.NodeSize;
import jp.zallelix.app.data.NodeStyle;

/**
 * The component-type registry of the panel views: how a component is measured, created and bound.
 */
public final class TextBinder {
    private TextBinder() {
    }

    /** What a component holder is built against: LayoutBuilder is the only one. */
    public interface BuildContext {
    }

    /** A builder that component kinds build their holders through. */
    public interface Listener extends BuildContext {
    }

    /**
     * Width in pixels the layout slot, or else the component, asks for; style widths are in the
     * same hundredths of the scale as the margins. Null when neither sets one.
     */
    public static Integer getWidth(NodeLayout layout, NodeComponent component, double scale) {
        NodeStyle style = layout.style;
        if (style == null || style.width <= 0) {
            style = component.getComponentStyle();
        }
        if (style == null || style.width <= 0) {
            return null;
        }
        return (int) (style.width * scale / 100);
    }

    /**
     * Size of a component without a kind of its own: the width it asks for less its margins, and
     * -1 (fill the width, wrap the height) where nothing is set.
     */
    public static Point measure(BuildContext ctx, NodeLayout node, NodeComponent component, Rect margin) {
        Integer width = getWidth(node, component, ((LayoutBuilder) ctx).scale);
        return new Point(width != null ? width - margin.left - margin.right : -1, -1);
    }

    /** Loads url into imageView, decoded to the given width when it is known (above 0). */
    public static void loadImage(Context context, ImageView imageView, String url, int width) {
        if (url == null || url.isEmpty()) {
            return;
        }
        NodeSize size = null;
        if (width > 0) {
            size = new NodeSize();
            size.width = width;
            size.height = Target.SIZE_ORIGINAL;
        }
        ImageLoader.loadInto(context, imageView, url, ImageLoader.getCompatibleScaleType(imageView), size, 0);
    }
}
