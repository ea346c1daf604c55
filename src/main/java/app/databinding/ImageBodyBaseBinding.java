/*
 * Stores the image and body text views of an image-with-body layout for subclasses to fill in.
 * This constructor takes the root first and the binding component last, and it tracks no local
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBodyBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView image;

  public ImageBodyBaseBinding(View _root, ImageView image, TextView body, Object _bindingComponent) {
    super(_bindingComponent, _root, 0);
    this.body = body;
    this.image = image;
  }
}
