/*
 * Holds the views of a footer menu layout (a menu view, a hint, a root layout, a label and a proxy
 * for a view stub) as final fields set once by a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AppTextView;
import jp.zallelix.app.view.FooterMenuView;
import jp.zallelix.app.view.HintView;

public abstract class FooterMenuBinding extends ViewDataBinding {

    @NonNull
    public final FooterMenuView footerMenu;

    @NonNull
    public final HintView hint;

    @NonNull
    public final ViewStubProxy stub;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppTextView footerLabel;

    /**
     * Parameter order differs from field order, with the stub last, so a subclass must pass its
     * views in this order.
     */
    public FooterMenuBinding(Object _bindingComponent, View _root, FooterMenuView footerMenu,
            HintView hint, ConstraintLayout rootLayout, AppTextView footerLabel,
            ViewStubProxy stub) {
        super(_bindingComponent, _root, 0);
        this.footerMenu = footerMenu;
        this.hint = hint;
        this.rootLayout = rootLayout;
        this.footerLabel = footerLabel;
        this.stub = stub;
    }

}
