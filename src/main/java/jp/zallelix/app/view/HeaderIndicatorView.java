/*
 * Draws a row of channel dots with a moving highlight. The selected circle is drawn first at
 * selectedX in selectedColor. An offscreen layer is then filled with backgroundColor, and a CLEAR
 * circle is punched at each channel slot. When the layer is composited, the background covers
 * everything except those holes, so the highlight shows only where it overlaps a hole. onMeasure
 * splits the width into equal slots capped at maxItemWidth and centres them with sidePadding.
 * IndicatorTouchListener maps taps back to channels using the same itemWidth and sidePadding.
 * setChannels stores the channels in rotated order and records each channel's slot by id.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import jp.zallelix.app.data.NodeChannel;

import app.view.ViewUtils;

import res.Styleables;

public class HeaderIndicatorView extends View {

    public static final int ZERO = 0;

    public final ArrayList<NodeChannel> channels = new ArrayList<NodeChannel>();

    /**
     * Maps channel id to its slot position in the rotated list; a repeated id overwrites the
     * earlier entry, so the later position wins.
     */
    public final SparseIntArray channelIndexById = new SparseIntArray();

    public int selectedColor;

    public int backgroundColor;

    public final Paint backgroundPaint = new Paint();

    public final Paint clearPaint = new Paint();

    public final Paint selectedPaint = new Paint();

    public final Paint layerPaint = new Paint();

    public final RectF layerBounds = new RectF();

    public int sidePadding;

    /**
     * Centre x of the highlight in pixels; it is set from outside, and onDraw reads it directly.
     */
    public int selectedX;

    public int itemWidth;

    public int maxItemWidth;

    public OnIndicatorTapListener tapListener;

    public HeaderIndicatorView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        if (attrs != null) {

            TypedArray typedArray =
                this.getContext().obtainStyledAttributes(attrs, Styleables.headerIndicatorView, 0, 0);

            // Index 0 and index 1 of the styleable array hold the selected and background colours;
            // both default to transparent, which also applies when attrs is null.
            this.selectedColor = typedArray.getColor(
                0,
                Color.TRANSPARENT
            );

            this.backgroundColor = typedArray.getColor(
                1,
                Color.TRANSPARENT
            );

            typedArray.recycle();
        }

        this.setOnTouchListener(new IndicatorTouchListener(this));

        this.selectedPaint.setColor(this.selectedColor);
        this.selectedPaint.setAntiAlias(true);

        this.backgroundPaint.setColor(this.backgroundColor);

        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.clearPaint.setColor(Color.BLACK);
        this.clearPaint.setAntiAlias(true);
        ViewUtils.setLayerTypeIfChanged(this, View.LAYER_TYPE_HARDWARE);

    }

    @Override
    public final void onDraw(Canvas canvas) {

        // Example: an itemWidth of 80 and a height of 40 give a dot radius of 10 px, used for the
        // highlight and the holes alike.
        int indicatorSize = Math.min(itemWidth, canvas.getHeight()) / 4;

        canvas.drawCircle(
            selectedX,
            (canvas.getHeight() / 2),
            indicatorSize,
            selectedPaint
        );

        layerBounds.set(0, 0, canvas.getWidth(), canvas.getHeight());

        // Everything drawn until restoreToCount goes to this layer, so CLEAR erases only the
        // background fill and not the highlight below it.
        int layer = canvas.saveLayer(
            layerBounds,
            layerPaint,
            Canvas.ALL_SAVE_FLAG
        );

        canvas.drawRect(
            0,
            0,
            canvas.getWidth(),
            canvas.getHeight(),
            backgroundPaint
        );

        // Example: with sidePadding 20 and itemWidth 80, slot 1 is centred at 20 + 80 + 40 = 140.
        for (int index = 0, size = channels.size(); index < size; ++index) {
            canvas.drawCircle(
                sidePadding + itemWidth * index + itemWidth / 2,
                (canvas.getHeight() / 2),
                indicatorSize,
                clearPaint
            );
        }

        super.onDraw(canvas);

        canvas.restoreToCount(layer);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int size = MeasureSpec.getSize(widthMeasureSpec);

        int count = this.channels.size();

        // With no channels, itemWidth and sidePadding keep their previous values.
        if (count > 0) {

            // Example: a width of 400 with 3 channels gives 133, which a max of 100 caps to 100,
            // leaving sidePadding (400 - 300) / 2 = 50. maxItemWidth must be set before measuring,
            // because while it is 0 the cap makes itemWidth 0.
            this.itemWidth = size / count;

            if (this.itemWidth > this.maxItemWidth) {

                this.itemWidth = this.maxItemWidth;
            }

            this.sidePadding = (size - this.itemWidth * count) / 2;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setChannels(List<NodeChannel> channels) {

        this.channels.clear();
        this.channelIndexById.clear();

        int limit = channels.size();
        int index = 0;
        int startIndex;

        // With more than two channels, start after the middle one and wrap around to it.
        if (limit <= 2) {

            startIndex = 0;
        } else {

            // Trace for 5 channels: the start is 3, giving the order 3, 4, then a wrap to 0, 1, 2
            // and a stop. For 3 channels the order is 2, 0, 1. With 2 or fewer, input order is
            // kept.
            startIndex = limit / 2 + 1;
        }

        for (; startIndex < limit; ++startIndex) {

            this.channels.add(channels.get(startIndex));
            this.channelIndexById.append(
                channels.get(startIndex).id, index
            );
            ++index;

            if (limit > 2) {

                if (startIndex == limit - 1) {

                    // Set to -1 so the loop's increment continues at index 0.
                    startIndex = -1;
                } else if (startIndex == limit / 2) {

                    // Reaching the middle index ends the rotation after every channel has been
                    // added once.
                    return;
                }
            }
        }
    }

    public void setOnIndicatorTapListener(OnIndicatorTapListener listener) {

        this.tapListener = listener;
    }

    public void setMaxIndicatorItemWidth(int indicatorWidth) {

        this.maxItemWidth = indicatorWidth;
    }

    /**
     * Declares no methods; the touch listener casts the registered object to a concrete listener
     * type to reach its owner.
     */
    public interface OnIndicatorTapListener {

    }


}
