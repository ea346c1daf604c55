/*
 * A Drawable that paints nothing but reports a fixed intrinsic width and height, so it reserves
 * space in a layout; the size lives in an immutable constant state that each copy carries over.
 */
package ui.badge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class SizedBadgeDrawable extends Drawable {

   public SizedBadgeState state;
   public boolean mutated;

   /**
    * The width and height are returned as given by getIntrinsicWidth and getIntrinsicHeight; no
    * range is checked.
    */
   public SizedBadgeDrawable(int width, int height) {
      state = new SizedBadgeState(width, height);
   }

   public SizedBadgeDrawable(SizedBadgeState state) {
      this.state = state;
   }

   @Override
   public void draw(@NonNull Canvas canvas) {

   }

   @Override
   public void setAlpha(int alpha) {

   }

   @Override
   public void setColorFilter(@Nullable ColorFilter colorFilter) {

   }

   @Override
   public int getOpacity() {
      // TRANSPARENT matches the empty draw.
      return PixelFormat.TRANSPARENT;
   }

   @Override
   public int getIntrinsicWidth() {
      return state.width;
   }

   @Override
   public int getIntrinsicHeight() {
      return state.height;
   }

   @Override
   @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
   public void getOutline(@NonNull Outline outline) {
      // The outline is the bounds with zero opacity.
      outline.setRect(getBounds());
      outline.setAlpha(0f);
   }

   @NonNull
   @Override
   public Drawable mutate() {
      // The copy has equal values; it only gives this drawable a state object that no other
      // drawable holds.
      if (!mutated && super.mutate() == this) {
         state = new SizedBadgeState(state);
         mutated = true;
      }

      return this;
   }

   @Override
   public ConstantState getConstantState() {
      return state;
   }

   public static final class SizedBadgeState extends ConstantState {

      public final int width;
      public final int height;

      public SizedBadgeState(int width, int height) {
         this.width = width;
         this.height = height;
      }

      public SizedBadgeState(SizedBadgeState that) {
         this.width = that.width;
         this.height = that.height;
      }

      @Override
      public int getChangingConfigurations() {
         // 0 means no configuration change requires reloading this state.
         return 0;
      }

      @NonNull
      @Override
      public Drawable newDrawable() {
         // Each new drawable gets its own copy of the width and height.
         return new SizedBadgeDrawable(new SizedBadgeState(this));
      }

   }
}
