/*
 * Holds typed references to an image view and a text view from one layout, filled once through the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;

public abstract class CampaignMileBinding extends ViewDataBinding {
    @NonNull
    public final AppImageView image;

    @NonNull
    public final TextView mile;

    public CampaignMileBinding(Object _bindingComponent, View _root, AppImageView image,
                               TextView mile) {
        // Zero local fields, so no observable object is tracked.
        super(_bindingComponent, _root, 0);
        this.image = image;
        this.mile = mile;
    }
}
