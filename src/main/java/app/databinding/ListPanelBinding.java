/*
 * Holds the views of a list panel (a header frame with title and subtitle, a root layout, a footer
 * frame, an empty-state frame and the list itself) as final fields set once by a subclass
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ListPanelBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout headerFrame;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final TextView headerSubtitle;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout footerFrame;

    @NonNull
    public final FrameLayout emptyFrame;

    @NonNull
    public final ListView list;

    /**
     * Parameter order matches field declaration order, so a subclass can pass its views in the
     * same order they are declared.
     */
    public ListPanelBinding(Object _bindingComponent, View _root, FrameLayout headerFrame,
            TextView headerTitle, TextView headerSubtitle, ConstraintLayout rootLayout,
            FrameLayout footerFrame, FrameLayout emptyFrame, ListView list) {
        // No observed local fields are reserved.
        super(_bindingComponent, _root, 0);
        this.headerFrame = headerFrame;
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
        this.rootLayout = rootLayout;
        this.footerFrame = footerFrame;
        this.emptyFrame = emptyFrame;
        this.list = list;
    }

}
