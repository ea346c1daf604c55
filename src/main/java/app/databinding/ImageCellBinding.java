/*
 * Holds the views of an image cell, a frame around an icon plus a row with a label, as final
 * fields set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;

public abstract class ImageCellBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout imageFrame;

    @NonNull
    public final AppImageView icon;

    @NonNull
    public final LinearLayout row;

    @NonNull
    public final TextView label;

    public ImageCellBinding(Object _bindingComponent, View _root, FrameLayout imageFrame,
            AppImageView icon, LinearLayout row, TextView label) {
        // No observed local fields; the binding only carries view references.
        super(_bindingComponent, _root, 0);
        this.imageFrame = imageFrame;
        this.icon = icon;
        this.row = row;
        this.label = label;
    }

}
