/*
 * Holds the favorite feed's progress frame, recycler view and empty-state stub. The stub is
 * reached through a ViewStubProxy, so the empty layout exists only once it has been inflated.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AntennaRecyclerView;

public abstract class FavoriteFeedBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout progressLayout;
    @NonNull
    public final AntennaRecyclerView recyclerView;
    /**
     * getBinding on this proxy stays null until the stub is inflated, so callers must check for
     * null first.
     */
    @NonNull
            public final ViewStubProxy emptyStub;
    public FavoriteFeedBinding(Object _bindingComponent, View _root
        ,FrameLayout progressLayout
        ,AntennaRecyclerView recyclerView
        ,ViewStubProxy emptyStub
 ) {
    // Zero local observable fields are tracked.
    super(_bindingComponent, _root, 0);
                        this.progressLayout = progressLayout;
            this.recyclerView = recyclerView;
                this.emptyStub = emptyStub;
}
}
