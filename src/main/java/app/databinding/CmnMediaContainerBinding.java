/*
 * Wraps a layout whose only tracked content is one included media layout, exposed as mediaInclude;
 * the 1 reserves one local field slot for it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CmnMediaContainerBinding extends ViewDataBinding {
    @NonNull
    public final MediaItemBinding mediaInclude;

    public CmnMediaContainerBinding(Object obj, View view, MediaItemBinding media) {
        super(obj, view, 1);
        this.mediaInclude = media;
    }
}
