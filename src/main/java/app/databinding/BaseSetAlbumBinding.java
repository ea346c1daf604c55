/*
 * Stores typed references to a lock image, a name label and the LinearLayout container of a
 * set-album row. The constructor copies each argument into its same-named final field and
 * registers no observable fields with ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseSetAlbumBinding extends ViewDataBinding {
  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final LinearLayout container;

  public BaseSetAlbumBinding(Object _bindingComponent, View _root, ImageView lockImage,
      TextView nameLabel, LinearLayout container) {
    super(_bindingComponent, _root, 0);
    this.lockImage = lockImage;
    this.nameLabel = nameLabel;
    this.container = container;
  }
}
