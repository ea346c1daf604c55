/*
 * Holds typed references to a layout's views: an outer container, an image, a panel, a constraint
 * layout and a stub for a progress view that is inflated later.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AppImageView;

abstract public class ArticleLayoutBindingBase extends ViewDataBinding  {

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ViewStubProxy progressStub;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    @NonNull
    public final FrameLayout panel;

    @NonNull
    public final AppImageView image;

    public ArticleLayoutBindingBase(Object bindingComponent, View root, FrameLayout container, ViewStubProxy progressStub, androidx.constraintlayout.widget.ConstraintLayout root1, AppImageView image, FrameLayout panel) {
        // Passing 0 declares no local observable fields, so subclasses have no field ids to route.
        super(bindingComponent, root, 0);
        this.container = container;
        this.progressStub = progressStub;
        // The constraint layout arrives as root1 because root is already the parameter for the top
        // view passed to the superclass.
        this.root = root1;
        this.image = image;
        this.panel = panel;
    }

}
