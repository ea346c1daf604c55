/*
 * Draws the image clipped to a near-white pill-shaped background. onMeasure rebuilds the
 * background with a corner radius of half the measured height, and onSizeChanged stores the view
 * bounds. onDraw then composites both into an offscreen layer. onDraw reads the background and
 * bounds fields directly, so both of those callbacks must have run before the first draw.
 */
package jp.zallelix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlbumRoundImageView extends ImageView
{
    /**
     * SRC_ATOP keeps the image's pixels only where the background layer is already opaque, which
     * produces the rounded clip.
     */
    public final Paint maskPaint;
    public final Paint layerPaint;
    /**
     * Null until the first onMeasure, and replaced with a fresh drawable on every measure pass.
     */
    public GradientDrawable background;
    public Rect bounds;
    public RectF boundsF;


    public AlbumRoundImageView(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.background = null;
        this.maskPaint = new Paint();
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        this.layerPaint = new Paint();
    }


    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = MeasureSpec.getSize(heightMeasureSpec);

        GradientDrawable d1 = new GradientDrawable();
        d1.setColor(Color.rgb(0xFE, 0xFE, 0xFE));
        // Half the height rounds the short ends fully: a height of 80 px gives radius 40. Integer
        // division drops the half pixel for odd heights.
        d1.setCornerRadius(height / 2);

        this.background = d1;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public final void onDraw(Canvas canvas)
    {
        // draws the rounded background first, then the image clipped onto it via SRC_ATOP
        int count = canvas.saveLayer(this.boundsF, this.layerPaint, Canvas.ALL_SAVE_FLAG);

        this.background.setBounds(this.bounds);
        this.background.draw(canvas);

        // This second layer is composited back with maskPaint, so everything super.onDraw paints
        // lands only on the background's pixels.
        canvas.saveLayer(this.boundsF, this.maskPaint, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // Restoring to the first save count pops both layers at once.
        canvas.restoreToCount(count);
    }



    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // onDraw uses these as the background bounds and as the area of both layers.
        this.bounds = new Rect(0, 0, w, h);
        this.boundsF = new RectF(this.bounds);
    }


}
