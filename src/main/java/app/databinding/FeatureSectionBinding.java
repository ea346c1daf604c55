/*
 * Holds a feature section's caption text and underline frame, both found by a subclass in the
 * inflated layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FeatureSectionBinding extends ViewDataBinding {

    @NonNull
    public final TextView caption;
    @NonNull
    public final FrameLayout underLine;
    public FeatureSectionBinding(Object _bindingComponent, View _root
        ,TextView caption
        ,FrameLayout underLine
 ) {
    // Zero local observable fields are tracked.
    super(_bindingComponent, _root, 0);
                        this.caption = caption;
            this.underLine = underLine;
}
}
