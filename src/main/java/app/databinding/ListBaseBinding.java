/*
 * Abstract holder for a list screen's views: a root frame, top and bottom frames, two
 * ViewStubProxy slots and an AntennaRecyclerView. Unlike the other base bindings here, the
 * constructor takes the root view first, the binding component fifth and the root frame last, so
 * subclasses must pass their arguments in that order.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListBaseBinding extends ViewDataBinding {
    @NonNull
    public final jp.zallelix.app.view.AppFrameLayout rootFrame;
    @NonNull
    public final android.widget.FrameLayout topFrame;
    @NonNull
    public final android.widget.FrameLayout bottomFrame;
    @NonNull
    public final androidx.databinding.ViewStubProxy firstStub;
    @NonNull
    public final androidx.databinding.ViewStubProxy secondStub;
    @NonNull
    public final jp.zallelix.app.view.AntennaRecyclerView recyclerView;

    public ListBaseBinding(android.view.View _root
            , android.widget.FrameLayout topFrame
            , android.widget.FrameLayout bottomFrame
            , androidx.databinding.ViewStubProxy firstStub
            , androidx.databinding.ViewStubProxy secondStub
            , Object _bindingComponent
            , jp.zallelix.app.view.AntennaRecyclerView recyclerView
            , jp.zallelix.app.view.AppFrameLayout rootFrame
    ) {
        // The 0 declares no observable local fields.
        super(_bindingComponent, _root, 0);
        this.rootFrame = rootFrame;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        // Both stubs are held as proxies because their views exist only once inflated.
        this.firstStub = firstStub;
        this.secondStub = secondStub;
        this.recyclerView = recyclerView;
    }
}
