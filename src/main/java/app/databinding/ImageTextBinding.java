/*
 * Holds an image and a text view inside a ConstraintLayout container. A subclass finds these views
 * and passes them in, and they are stored once.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public abstract class ImageTextBinding extends ViewDataBinding {

    @NonNull
    public final AppImageView image;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppTextView text;
    public ImageTextBinding(Object _bindingComponent, View _root
        ,AppImageView image
        ,ConstraintLayout container
        ,AppTextView text
 ) {
    // Zero local observable fields are tracked.
    super(_bindingComponent, _root, 0);
                        this.image = image;
            this.container = container;
            this.text = text;
}
}
