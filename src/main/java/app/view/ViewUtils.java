/*
 * Static view helpers: ARGB blending and color parsing, a view's on-screen rectangle and an
 * aspect-ratio rect fitted inside it, and setters for layout params, margins, padding, text and
 * visibility. Most setters compare with the current value first and return early, so an unchanged
 * value makes no further view call. When requestLayout is false, the setters that take it only
 * edit the params object, and the change waits for the next layout pass. The reflective fields are
 * resolved once, when the class loads, and may be null.
 */
package app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;

import app.log.Logger;

public final class ViewUtils {
    @NonNull
    public static final Paint antiAliasPaint = new Paint(6);

    /**
     * Reflective handle to AnimationDrawable's current-frame field, searched through the class
     * hierarchy; it may be null.
     */
    @Nullable
    public static final Field curFrameField =
            DateFormats.findFieldInHierarchy(AnimationDrawable.class, "mCurFrame", Object.class);

    /**
     * Scratch buffer shared by every getViewRect call, so that method suits one thread at a time.
     */
    public static final int[] locationBuffer = new int[2];

    /**
     * May be null; setTouchSlop then skips that write.
     */
    @Nullable
    public static final Field touchSlopSquareField = DateFormats.findField(GestureDetector.class, "mTouchSlopSquare");

    @Nullable
    public static final Field doubleTapSlopSquareField =
            DateFormats.findField(GestureDetector.class, "mDoubleTapTouchSlopSquare");

    /**
     * Blends each ARGB channel linearly, from at ratio 0 to to at ratio 1. Each channel sum is
     * formed before its shift because + binds tighter than <<. Example: ratio 0.5 from 0xFF000000
     * to 0xFFFFFFFF gives 0 + (int) (255 * 0.5) = 127 per color channel, so the result is
     * 0xFF7F7F7F.
     */
    public static int blendColors(float ratio, int from, int to) {
        int fromAlpha = from >> 24 & 0xFF;
        int fromRed = from >> 16 & 0xFF;
        int fromGreen = from >> 8 & 0xFF;
        int fromBlue = from & 0xFF;
        return fromAlpha + (int) (((to >> 24 & 0xFF) - fromAlpha) * ratio) << 24
                | fromRed + (int) (((to >> 16 & 0xFF) - fromRed) * ratio) << 16
                | fromGreen + (int) (((to >> 8 & 0xFF) - fromGreen) * ratio) << 8
                | fromBlue + (int) (ratio * ((to & 0xFF) - fromBlue));
    }

    public static void cancelAnimation(@Nullable View view) {
        if (view != null && view.getAnimation() != null) {
            view.clearAnimation();
        }
    }

    public static void clearBackground(@Nullable View view) {
        if (view != null && view.getBackground() != null) {
            view.setBackground(null);
        }
    }

    /**
     * Scales the system touch slop by slopRatio and writes its square into both GestureDetector
     * slop fields by reflection. Example: a slop of 24 px with ratio 0.5 gives 12, stored as 144.
     * Null arguments skip everything, and each failing write is ignored.
     */
    public static void setTouchSlop(@Nullable Context context, @Nullable GestureDetector gestureDetector, float slopRatio) {
        if (context != null && gestureDetector != null) {
            float touchSlop = ((float) ViewConfiguration.get(context)
                    .getScaledTouchSlop()) * slopRatio;
            int touchSlopSquare = (int) (touchSlop * touchSlop);
            if (touchSlopSquareField != null) {

                try {
                    touchSlopSquareField.set(gestureDetector, touchSlopSquare);
                } catch (Throwable ignored) {
                }
            }

            if (doubleTapSlopSquareField != null) {
                try {
                    doubleTapSlopSquareField.set(gestureDetector, touchSlopSquare);
                } catch (Throwable ignored) {
                }
            }
        }

    }

    /**
     * The top-left corner comes from getLocationOnScreen, and width and height are multiplied by
     * the view's scale factors.
     */
    @NonNull
    public static RectF getViewRect(@NonNull View view) {
        int[] location = locationBuffer;
        view.getLocationOnScreen(location);
        float viewWidth = (float) view.getWidth() * view.getScaleX();
        float viewHeight = (float) view.getHeight() * view.getScaleY();
        float left = (float) location[0];
        return new RectF(left, (float) location[1], left + viewWidth,
                (float) location[1] + viewHeight);
    }

    /**
     * The themed overload exists from API 23 on; both paths ignore any theme.
     */
    public static int getColorCompat(@NonNull Resources resource, int colorResId) {
        return Build.VERSION.SDK_INT < 23 ? resource.getColor(colorResId)
                : resource.getColor(colorResId, null);
    }

    /**
     * Fits a rect with the given aspect ratio centered inside the view's on-screen rect,
     * keeping the view's own size when it is within a small tolerance.
     */
    @Nullable
    public static RectF computeFittedRect(@NonNull View view, float widthRatio, float heightFactor) {
        // Non-positive ratio parts give null, and so does an empty on-screen rect.
        if (widthRatio <= 0.0 || heightFactor <= 0.0) {
            return null;
        }
        RectF outerRect = ViewUtils.getViewRect(view);
        if (outerRect.isEmpty()) {
            return null;
        }
        // Start from the view's size rounded to whole pixels.
        int fittedWidth = (int) ((double) outerRect.width() + 0.5);
        int fittedHeight = (int) ((double) outerRect.height() + 0.5);
        float widthScale = fittedWidth / widthRatio;
        int computedHeight = (int) ((double) (heightFactor * widthScale) + 0.5);
        // The tolerance is two units of the ratio scale and at least 2 px; a size within it keeps
        // the view's own value.
        float maxDiff = Math.max(2.0f, widthScale * 2.0f);
        // Fitting to the width would exceed the height by more than the tolerance, so fit to the
        // height instead. Example, 16:9 in 320 x 100: widthScale 20 gives height 180 > 140, so the
        // width becomes round(16 * 100 / 9) = 178.
        if (computedHeight > maxDiff + fittedHeight) {
            float heightScale = fittedHeight / heightFactor;
            int computedWidth = (int) ((double) (widthRatio * heightScale) + 0.5);
            float maxWidthDiff = Math.max(2.0f, heightScale * 2.0f);
            fittedWidth = Math.abs(computedWidth - fittedWidth) <= maxWidthDiff ? fittedWidth : computedWidth;
        } else {
            // Example, 16:9 in 320 x 400: height 180 is more than 40 off 400, so the result is 320
            // x 180.
            fittedHeight = Math.abs(computedHeight - fittedHeight) <= maxDiff ? fittedHeight : computedHeight;
        }
        float resultWidth = (float) fittedWidth;
        // Centers the fitted size in the view's rect; a height of 180 inside 400 starts 110 px
        // below the top.
        float resultLeft = outerRect.left + (outerRect.width() - resultWidth) / 2.0f;
        float resultHeight = (float) fittedHeight;
        float resultTop = outerRect.top + (outerRect.height() - resultHeight) / 2.0f;
        return new RectF(resultLeft, resultTop, resultLeft + resultWidth, resultTop + resultHeight);
    }

    /**
     * Null, empty or unparseable input gives defaultColor, and a rejected string is also logged.
     */
    @ColorInt
    public static int parseColorOr(@ColorInt int defaultColor, @Nullable String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        } else {
            try {
                return Color.parseColor(colorString);
            } catch (RuntimeException exception) {
                Logger.warn();
                return defaultColor;
            }
        }
    }

    /**
     * Same rules as parseColorOr, but null stands for no color.
     */
    @Nullable
    public static Integer parseColorOrNull(@Nullable String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return null;
        } else {
            try {
                return Color.parseColor(colorString);
            } catch (Exception exception) {
                Logger.warn();
                return null;
            }
        }
    }

    /**
     * Returns early when the background is already a ColorDrawable of that color; any other
     * background is replaced.
     */
    public static void setBackgroundColorIfChanged(@NonNull View view, int color) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof ColorDrawable && ((ColorDrawable) drawable).getColor() == color) {
            return;
        }
        view.setBackgroundColor(color);
    }

    /**
     * Acts only on ConstraintLayout params and calls setLayoutParams only when the radius differs;
     * other params are ignored.
     */
    public static void setCircleRadius(@NonNull View view, int radius) {
        LayoutParams params = view.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
            if (layoutParams.circleRadius == radius) {
                return;
            }
            layoutParams.circleRadius = radius;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same rules as setCircleRadius, for the vertical bias.
     */
    public static void setVerticalBias(@NonNull View view, float bias) {
        LayoutParams params = view.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
            if (layoutParams.verticalBias == bias) {
                return;
            }
            layoutParams.verticalBias = bias;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns true only when the layer type actually changed; a null view returns false.
     */
    public static boolean setLayerTypeIfChanged(@Nullable View view, int layerType) {
        if (view != null && view.getLayerType() != layerType) {
            ViewCompat.setLayerType(view, layerType, null);
            return true;
        }
        return false;
    }

    /**
     * The view must already have layout params. Returns whether the height changed; with
     * requestLayout false, the params are edited in place and the new height applies at the next
     * layout.
     */
    public static boolean setHeight(@NonNull View view, int height, boolean requestLayout) {
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height == height) {
            return false;
        } else {
            layoutParams.height = height;
            if (requestLayout) {
                view.setLayoutParams(layoutParams);
            }

            return true;
        }
    }

    /**
     * Passes requestLayout false, so the new margins apply only at the next layout pass.
     */
    public static void setMargins(@NonNull View view, int left, int top, int right, int bottom) {
        setMarginsIfPossible(view, false, left, top, right, bottom);
    }

    /**
     * Sets all four margins without comparing, and returns false when the params carry no margins.
     */
    public static boolean setMarginsIfPossible(
            @NonNull View view, boolean requestLayout, int left, int top, int right, int bottom) {
        LayoutParams params = view.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) params;
            layoutParams.setMargins(left, top, right, bottom);
            if (requestLayout) {
                view.setLayoutParams(layoutParams);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false only when width and height both already match; otherwise it sets both.
     */
    public static boolean setSize(@NonNull View view, int width, int height, boolean requestLayout) {
        LayoutParams getLayoutParam = view.getLayoutParams();
        if (getLayoutParam.width == width && getLayoutParam.height == height) {
            return false;
        } else {
            getLayoutParam.width = width;
            getLayoutParam.height = height;
            if (requestLayout) {
                view.setLayoutParams(getLayoutParam);
            }

            return true;
        }
    }

    /**
     * Non-margin params are ignored, and an equal value returns before any layout request.
     */
    public static void setBottomMargin(@NonNull View view, int bottom, boolean requestLayout) {
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
            if (marginLayoutParams.bottomMargin == bottom) {
                return;
            }
            marginLayoutParams.bottomMargin = bottom;
            if (requestLayout) {
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Same rules as setBottomMargin, for the left margin.
     */
    public static void setLeftMargin(@NonNull View view, int left, boolean requestLayout) {
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
            if (marginLayoutParams.leftMargin == left) {
                return;
            }
            marginLayoutParams.leftMargin = left;
            if (requestLayout) {
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Same rules as setBottomMargin, for the right margin.
     */
    public static void setRightMargin(@NonNull View view, int right, boolean requestLayout) {
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
            if (marginLayoutParams.rightMargin == right) {
                return;
            }
            marginLayoutParams.rightMargin = right;
            if (requestLayout) {
                view.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Same rules as setBottomMargin, for the top margin.
     */
    public static void setTopMargin(@NonNull View view, int top, boolean requestLayout) {
        LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
            if (marginLayoutParams.topMargin == top) {
                return;
            }
            marginLayoutParams.topMargin = top;
            if (requestLayout) {
                view.setLayoutParams(marginLayoutParams);
            }
        }

    }

    /**
     * Replaces only the bottom padding and keeps the other three.
     */
    public static void setBottomPadding(@NonNull View view, int bottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    /**
     * Null text is compared as empty, so clearing an already empty field does nothing.
     */
    public static void setTextIfChanged(@Nullable TextView textView, @Nullable String text) {
        if (textView != null && !TextUtils.equals(textView.getText(), text != null ? text : "")) {
            textView.setText(text);
        }
    }

    /**
     * Null views are ignored, and setVisibility runs only on a change.
     */
    public static void setVisibilityIfChanged(@Nullable View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
