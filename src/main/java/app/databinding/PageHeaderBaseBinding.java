/*
 * Abstract holder exposing a page header's item container, header layout and touch-hold layer as
 * final fields. The 0 passed to the superclass reserves no observed local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppFrameLayout;

public abstract class PageHeaderBaseBinding extends ViewDataBinding {
    
    @NonNull
    public final LinearLayout itemContainer;
    @NonNull
    public final AppFrameLayout headerLayout;
    @NonNull
    public final FrameLayout touchHoldLayer;
    
    
    public PageHeaderBaseBinding(final Object bindingComponent,
            final View view, final LinearLayout itemContainer,
            final AppFrameLayout headerLayout,
            final FrameLayout touchHoldLayer) {
        
        super(bindingComponent, view, 0);
        
        // Assigned after the superclass constructor returns, so none of them can be read during
        // it.
        this.itemContainer = itemContainer;
        this.headerLayout = headerLayout;
        this.touchHoldLayer = touchHoldLayer;
    }
}
