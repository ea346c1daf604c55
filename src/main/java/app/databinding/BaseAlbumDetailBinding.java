/*
 * Holds direct references to the views of an album detail layout, so callers reach each view
 * through a typed public field instead of looking it up by id. A subclass resolves the views in
 * the inflated tree and passes them to the constructor, which only stores them. The fields are
 * final, so the set of views is fixed once the binding is built.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AlbumRoundImageView;
import jp.zallelix.app.view.AppImageView;

public abstract class BaseAlbumDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppImageView avatarImage;

  @NonNull
  public final AppImageView coverImage;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final AppImageView image1;

  @NonNull
  public final AppImageView image2;

  @NonNull
  public final AppImageView image3;

  @NonNull
  public final AlbumRoundImageView roundImage;

  @NonNull
  public final FrameLayout frameA;

  @NonNull
  public final FrameLayout frameB;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout frameC;

  @NonNull
  public final FrameLayout frameD;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Each argument lands in the field of the same name. Several parameters share a type, such as
   * image1 to image3 and frameA to frameD, so a swapped pair at a call site still compiles and
   * only shows up as the wrong view.
   */
  public BaseAlbumDetailBinding(Object _bindingComponent, View _root,
      AppImageView avatarImage, AppImageView coverImage, Guideline leftGuideline,
      Guideline rightGuideline, AppImageView image1, AppImageView image2, AppImageView image3,
      AlbumRoundImageView roundImage, FrameLayout frameA, FrameLayout frameB,
      ConstraintLayout contentLayout, FrameLayout frameC, FrameLayout frameD, TextView titleText,
      TextView subtitleText) {
    // The trailing 0 tells ViewDataBinding that this layout has no observable local fields, so no
    // observer slots are allocated.
    super(_bindingComponent, _root, 0);
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.roundImage = roundImage;
    this.frameA = frameA;
    this.frameB = frameB;
    this.contentLayout = contentLayout;
    this.frameC = frameC;
    this.frameD = frameD;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
