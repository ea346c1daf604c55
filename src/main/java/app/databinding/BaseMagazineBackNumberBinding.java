/*
 * Keeps typed references to the image, its wrapper, the text column and two text views of a
 * magazine back-number entry. A subclass resolves these views and hands them to the constructor,
 * which stores them unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppLinearLayout;
import jp.zallelix.app.view.AppTextView;

public abstract class BaseMagazineBackNumberBinding extends ViewDataBinding {
  @NonNull
  public final AppImageView magazineImage;

  @NonNull
  public final FrameLayout imageWrap;

  @NonNull
  public final AppLinearLayout backNumberLayout;

  @NonNull
  public final AppTextView volumeText;

  @NonNull
  public final AppTextView titleText;

  /**
   * The two AppTextView parameters are told apart only by position, and each is stored in the
   * same-named field.
   */
  public BaseMagazineBackNumberBinding(Object _bindingComponent, View _root,
      AppImageView magazineImage, FrameLayout imageWrap, AppLinearLayout backNumberLayout,
      AppTextView volumeText, AppTextView titleText) {
    super(_bindingComponent, _root, 0);
    this.magazineImage = magazineImage;
    this.imageWrap = imageWrap;
    this.backNumberLayout = backNumberLayout;
    this.volumeText = volumeText;
    this.titleText = titleText;
  }
}
