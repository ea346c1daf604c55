/*
 * Declares the view fields shared by button-pair layout bindings, covering buttons, nested
 * title-input bindings, a switch and a title text. Each is assigned once in the constructor and
 * exposed as a final field. Concrete subclasses supply the views after mapping the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonPairBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TitleInputBindingBase firstItem;

  @NonNull
  public final TitleInputBindingBase secondItem;

  @NonNull
  public final TitleInputBindingBase thirdItem;

  @NonNull
  public final TitleInputBindingBase fourthItem;

  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final TextView titleText;

  public ButtonPairBaseBinding(Object _bindingComponent, View _root, Button firstButton,
      Button secondButton, TitleInputBindingBase firstItem, TitleInputBindingBase secondItem,
      TitleInputBindingBase thirdItem, TitleInputBindingBase fourthItem, Switch toggleSwitch,
      TextView titleText) {
    // The 4 is the number of local field ids this binding asks ViewDataBinding to track for change
    // listeners.
    super(_bindingComponent, _root, 4);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.fourthItem = fourthItem;
    this.toggleSwitch = toggleSwitch;
    this.titleText = titleText;
  }
}
