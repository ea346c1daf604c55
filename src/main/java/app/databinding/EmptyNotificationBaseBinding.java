/*
 * Abstract base holding the settings button and the enable and disable images of an empty
 * notification layout as final fields for a subclass to fill.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppTextView;

public abstract class EmptyNotificationBaseBinding extends ViewDataBinding {

    @NonNull
    public final AppTextView settingsButton;
    @NonNull
    public final ImageView disableImage;
    @NonNull
    public final ImageView enableImage;

    public EmptyNotificationBaseBinding(final Object bindingComponent, final View root, final AppTextView settingsButton, final ImageView disableImage, final ImageView enableImage) {
        // Zero local observable fields, so nothing here is watched for changes.
        super(bindingComponent, root, 0);
        this.settingsButton = settingsButton;
        this.disableImage = disableImage;
        this.enableImage = enableImage;
    }
}
