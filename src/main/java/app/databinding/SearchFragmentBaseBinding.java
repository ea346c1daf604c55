/*
 * Abstract holder for a search screen's views: the tab title, the tabs frame and layout, the
 * content layout, and a progress bar with its frame. All are final fields set once at
 * construction. The 0 passed to the superclass means no observed local fields, so subclasses need
 * no field-change handling.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppLinearLayout;

public abstract class SearchFragmentBaseBinding extends ViewDataBinding {
    
    @NonNull
    public final TextView tabTitle;
    @NonNull
    public final FrameLayout tabsFrame;
    @NonNull
    public final AppLinearLayout tabsLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout progressFrame;
    
    
    public SearchFragmentBaseBinding(final Object bindingComponent,
            final View view, final TextView tabTitle,
            final FrameLayout tabsFrame, final AppLinearLayout tabsLayout,
            final ConstraintLayout contentLayout, final ProgressBar progressBar,
            final FrameLayout progressFrame) {
        
        super(bindingComponent, view, 0);
        
        // Each reference is stored as given; the constructor does no null check, despite the
        // NonNull annotations.
        this.tabTitle = tabTitle;
        this.tabsFrame = tabsFrame;
        this.tabsLayout = tabsLayout;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.progressFrame = progressFrame;
    }
}
