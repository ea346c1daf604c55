/*
 * Exposes the notification settings screen's header, touch-hold frame, two spinners and send
 * button as final fields, set once in the constructor in that order. It observes no local fields,
 * so it adds no change tracking of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;

public abstract class NotificationSettingsBindingBase extends ViewDataBinding {
  @NonNull
  public final AppFrameLayout pageHeader;

  @NonNull
  public final FrameLayout touchHoldLayout;

  /**
   * delaySpinner and typeSpinner share a type, so the subclass must pass them in the right
   * positions or the two fields would swap.
   */
  @NonNull
  public final Spinner delaySpinner;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final Spinner typeSpinner;

  public NotificationSettingsBindingBase(Object _bindingComponent, View _root,
      AppFrameLayout pageHeader, FrameLayout touchHoldLayout,
      Spinner delaySpinner, Button sendButton, Spinner typeSpinner) {
    super(_bindingComponent, _root, 0);
    this.pageHeader = pageHeader;
    this.touchHoldLayout = touchHoldLayout;
    this.delaySpinner = delaySpinner;
    this.sendButton = sendButton;
    this.typeSpinner = typeSpinner;
  }
}
