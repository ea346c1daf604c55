/*
 * Holds one typed reference, a frame view, set once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MenuTabRootBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout tabRootFrame;

    public MenuTabRootBinding(Object _bindingComponent, View _root, FrameLayout tabRootFrame) {
        // No observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.tabRootFrame = tabRootFrame;
    }
}
