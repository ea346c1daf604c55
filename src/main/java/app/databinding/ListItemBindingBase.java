/*
 * Holds fifteen views of a list item layout as final fields: frames, linear layouts, images and
 * text labels, plus a stub holder for content inflated later. It only stores what a subclass
 * passes to its constructor and observes no local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class ListItemBindingBase extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameRoot;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatTextView titleLabel;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final FrameLayout frameLeft;

  @NonNull
  public final FrameLayout frameRight;

  /**
   * A ViewStubProxy rather than a view: it wraps a ViewStub and gives access to the inflated view
   * only once the stub has been inflated.
   */
  @NonNull
  public final ViewStubProxy stubHolder;

  @NonNull
  public final FrameLayout frameBottom;

  /**
   * Arguments must come in this exact order: several share a type (five FrameLayouts, five
   * ImageViews, two LinearLayouts), so a swap would still compile but put the wrong view in a
   * field.
   */
  public ListItemBindingBase(Object _bindingComponent, View _root,
      FrameLayout frameRoot, TextView labelText, FrameLayout frameTop, LinearLayout bodyLayout,
      ImageView iconImage, AppCompatTextView titleLabel, ImageView badgeImage, LinearLayout rowLayout,
      ImageView arrowImage, ImageView checkImage, ImageView closeImage, FrameLayout frameLeft,
      FrameLayout frameRight, ViewStubProxy stubHolder, FrameLayout frameBottom) {
    // 0 observed local fields, so no field change is tracked through this base.
    super(_bindingComponent, _root, 0);
    this.frameRoot = frameRoot;
    this.labelText = labelText;
    this.frameTop = frameTop;
    this.bodyLayout = bodyLayout;
    this.iconImage = iconImage;
    this.titleLabel = titleLabel;
    this.badgeImage = badgeImage;
    this.rowLayout = rowLayout;
    this.arrowImage = arrowImage;
    this.checkImage = checkImage;
    this.closeImage = closeImage;
    this.frameLeft = frameLeft;
    this.frameRight = frameRight;
    this.stubHolder = stubHolder;
    this.frameBottom = frameBottom;
  }
}
