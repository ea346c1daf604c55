/*
 * Holds the views of a social-login screen: a button and a label for each provider, a header, a
 * progress layout and a touch-hold layout. A subclass finds these views in the inflated layout and
 * passes them in. The constructor only stores them, so any behaviour lives in the code that uses
 * these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;

public abstract class BaseSnsLoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout facebookButton;

  @NonNull
  public final LinearLayout googleButton;

  @NonNull
  public final LinearLayout twitterButton;

  @NonNull
  public final TextView facebookLabel;

  @NonNull
  public final TextView googleLabel;

  @NonNull
  public final TextView twitterLabel;

  @NonNull
  public final AppFrameLayout headerLayout;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final FrameLayout touchHoldLayout;

  /**
   * The buttons come first in facebook, google, twitter order, then the labels in the same order.
   * All three of each group share a type, so the compiler cannot catch a swapped pair.
   */
  public BaseSnsLoginBinding(Object _bindingComponent, View _root, LinearLayout facebookButton,
      LinearLayout googleButton, LinearLayout twitterButton, TextView facebookLabel,
      TextView googleLabel, TextView twitterLabel, AppFrameLayout headerLayout,
      FrameLayout progressLayout, FrameLayout touchHoldLayout) {
    super(_bindingComponent, _root, 0);
    this.facebookButton = facebookButton;
    this.googleButton = googleButton;
    this.twitterButton = twitterButton;
    this.facebookLabel = facebookLabel;
    this.googleLabel = googleLabel;
    this.twitterLabel = twitterLabel;
    this.headerLayout = headerLayout;
    this.progressLayout = progressLayout;
    this.touchHoldLayout = touchHoldLayout;
  }
}
