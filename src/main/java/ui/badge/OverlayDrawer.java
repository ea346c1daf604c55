/*
 * A Drawable that hands all painting to a BadgeRenderer kept in its constant state, plus a
 * renderer that draws a scaled background drawable in the top-right corner with centred text over
 * it. draw clips and translates the canvas to the bounds and passes their size to the renderer,
 * which computes and caches its layout. Drawables made through newDrawable or mutate get their own
 * renderer via copy, so layout fields and Paint changes are not shared.
 */
package ui.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import jp.zallelix.app.R;

public final class OverlayDrawer extends Drawable {

   public BadgeState state;
   public boolean mutated;
   /**
    * One scratch Rect shared by every instance, used by draw instead of allocating.
    */
   public static final Rect tmpBounds = new Rect();

   public OverlayDrawer(BadgeRenderer renderer) {
      if (renderer == null) {
         throw new NullPointerException("renderer");
      } else {
         state = new BadgeState(renderer);
      }
   }

   @Override
   public void draw(@NonNull Canvas canvas) {
      Rect bounds = tmpBounds;
      copyBounds(bounds);
      // Clipping is only needed when the bounds do not already cover the whole canvas.
      final boolean needClip = !bounds.isEmpty()
         && !(bounds.left == 0
         && bounds.top == 0
         && bounds.width() == canvas.getWidth()
         && bounds.height() == canvas.getHeight());

      // Empty bounds skip clipping and pass 0×0, which OverlayBadge treats as drawing with its
      // last layout.
      if (needClip) {
         int count = canvas.save();
         canvas.clipRect(bounds);
         canvas.translate(-bounds.left, -bounds.top);
         state.renderer.draw2(canvas, bounds.width(), bounds.height());
         canvas.restoreToCount(count);
      } else {
         state.renderer.draw2(canvas, bounds.width(), bounds.height());
      }
   }

   /**
    * Alpha and colour filters are ignored; the renderer's own Paint and drawable decide the
    * colours.
    */
   @Override
   public void setAlpha(int alpha) {

   }

   @Override
   public void setColorFilter(@Nullable ColorFilter colorFilter) {

   }

   @Override
   public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
   }

   public interface BadgeRenderer {
      void draw2(@NonNull Canvas canvas, int width, int height);

      BadgeRenderer copy();
   }

   public static final class BadgeState extends Drawable.ConstantState {
      public final BadgeRenderer renderer;

      public BadgeState(BadgeRenderer renderer) {
         this.renderer = renderer;
      }

      @Override
      public int getChangingConfigurations() {
         return 0;
      }

      @NonNull
      @Override
      public Drawable newDrawable() {
         // Each new drawable gets a copied renderer, so its cached layout and Paint are its own.
         return new OverlayDrawer(renderer.copy());
      }
   }

   @Override
   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
   public void getOutline(@NonNull Outline outline) {
      outline.setRect(getBounds());
      outline.setAlpha(0f);
   }

   @NonNull
   @Override
   public Drawable mutate() {
      // super.mutate() returns this; the flag makes the renderer copy happen at most once, after
      // which this state no longer shares a renderer with drawables built from the old state.
      if (!mutated && super.mutate() == this) {
         state = new BadgeState(state.renderer.copy());
         mutated = true;
      }

      return this;
   }

   @Override
   public ConstantState getConstantState() {
      return state;
   }

   public static final class OverlayBadge implements BadgeRenderer, Cloneable {

      /**
       * scale multiplies the background drawable's size and padding; insetX and insetY are
       * fractions of the canvas width and height kept clear at the right and top, both zero from
       * the constructor.
       */
      public final float scale;
      public final float insetX;
      public final float insetY;
      /**
       * The last computed layout, the drawable's top-left corner and the text anchor, reused when
       * draw2 gets a 0×0 size.
       */
      public float offsetX;
      public float offsetY;
      public Drawable drawable;
      @Nullable
      public String text;
      public Paint paint;
      public float textX;
      public float textY;

      @Override
      public BadgeRenderer copy() {
         try {
            // clone copies fields shallowly, so the drawable and Paint are replaced below; the
            // background drawable stays shared only when it offers no constant state.
            OverlayBadge c2 = (OverlayBadge) clone();
            Drawable.ConstantState cs = drawable != null ? drawable.getConstantState() : null;
            c2.drawable = cs != null ? cs.newDrawable() : null;
            if (c2.drawable == null) {
               c2.drawable = drawable;
            }

            c2.paint = new Paint(paint);
            return c2;
         } catch (CloneNotSupportedException e) {
            throw new AssertionError();
         }
      }

      @Override
      public void draw2(Canvas canvas, int width, int height) {
         boolean draw;
         float scaleF = scale;

         if (width == 0 && height == 0 && drawable != null) {
            // Nothing to lay out; draw with the last computed placement.
            draw = true;
         } else if (width > 0 && height > 0 && drawable != null) {
            Rect origSize;
            origSize = new Rect();
            drawable.getPadding(origSize);
            // Padding is scaled and cut to 90%. Example with scale 2 and a 20×10 drawable padded 2
            // on each side: every pad is 3.6, the inner size is 40×20, and the text size starts at
            // contentHeight 12.8.
            float padTop = scaleF * (float) origSize.top * 0.9F;
            float padLeft = scaleF * (float) origSize.left * 0.9F;
            float padRight = scaleF * (float) origSize.right * 0.9F;
            float padBottom = scaleF * (float) origSize.bottom * 0.9F;
            float innerWidth = (float) drawable.getMinimumWidth() * scaleF;
            float innerHeight = (float) drawable.getMinimumHeight() * scaleF;
            float contentHeight = innerHeight - padTop - padBottom;
            float textW = 0.0F;
            float textH = 0.0F;
            if (text != null) {
               paint.setTextSize(contentHeight);
               paint.getTextBounds(text, 0, text.length(), origSize);
               // Text wider than the allowed width gets its size reduced in proportion; in the
               // example text wider than 45.6 is scaled by 45.6/width.
               float maxTextW = innerWidth * 1.5F - padLeft - padRight;
               if ((float) origSize.width() + padLeft + padRight > maxTextW) {
                  float tsz = contentHeight * ((maxTextW - padLeft - padRight) / (float) origSize.width());
                  paint.setTextSize(tsz);
                  paint.getTextBounds(text, 0, text.length(), origSize);
               }

               textW = (float) origSize.width();
               textH = (float) origSize.height();
            }

            // The badge grows to fit the text but never shrinks below the scaled drawable.
            float calcW = Math.max(textW + padLeft + padRight, innerWidth);
            float calcH = Math.max(textH + padTop + padBottom, innerHeight);
            float left = insetX * (float) width;
            // The badge is right-aligned, so offsetX is its left edge; a negative value means the
            // canvas is too narrow.
            float offsetX = (float) width - calcW - left;
            if (!(offsetX < 0.0F)) {
               float top = insetY * (float) height;
               // This local is the bottom edge, used for the fit test and the text baseline; the
               // field keeps the top.
               float offsetY = top + calcH;
               if (!(offsetY > (float) height)) {
                  // Bounds are divided by scale because the canvas is scaled before the drawable
                  // is drawn.
                  drawable.setBounds(0, 0, (int) (calcW / scaleF), (int) (calcH / scaleF));
                  this.offsetX = offsetX;
                  this.offsetY = top;
                  // Continuing the example on a 100×50 canvas with 10×8 text: the badge is 40×20
                  // at (60,0), and the text centres at x 80 with baseline 20-3.6-(20-7.2-8)/2 =
                  // 14.
                  float centerX = (float) width - left - padRight - (calcW - padLeft - padRight) / 2.0F;
                  float centerY = offsetY - padBottom - (calcH - padTop - padBottom - textH) / 2.0F;
                  this.textX = centerX;
                  this.textY = centerY;
                  draw = true;
               } else {
                  draw = false;
               }
            } else {
               draw = false;
            }
         } else {
            draw = false;
         }

         if (!draw) {
            return;
         }
         int save = canvas.save();
         canvas.translate(offsetX, offsetY);
         canvas.scale(scaleF, scaleF);
         drawable.draw(canvas);
         canvas.restoreToCount(save);

         // Text is drawn after restore, in unscaled coordinates; the Paint's centre alignment
         // makes textX the middle of the text.
         if (text != null) {
            canvas.drawText(text, textX, textY, paint);
         }

      }

      public OverlayBadge(Context ctx, float scale, @DrawableRes int drawable_id) {
         this.scale = scale;
         insetX = 0.0F;
         insetY = 0.0F;

         // A failed lookup leaves drawable null, so draw2 never draws this badge.
         try {
            drawable = ContextCompat.getDrawable(ctx, drawable_id).mutate();
         } catch (Exception e) {
         }

         paint = new Paint();
         paint.setTextAlign(Paint.Align.CENTER);
         paint.setColor(ctx.getResources().getColor(R.color.notification_badge_text_color));
         paint.setAntiAlias(true);
      }

   }

}
