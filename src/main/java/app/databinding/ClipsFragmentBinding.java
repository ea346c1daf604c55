/*
 * Exposes the views of a clip list screen as typed fields, each set once at construction: a
 * recycler, a header, progress and touch-hold frames, and two stubs that are inflated later.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AntennaRecyclerView;
import jp.zallelix.app.view.AppFrameLayout;

public abstract class ClipsFragmentBinding extends ViewDataBinding {
    @NonNull
    public final AntennaRecyclerView clipRecycler;

    /**
     * A ViewStub wrapper: its view and binding exist only after the stub inflates, and
     * getBinding() returns null before then.
     */
    @NonNull
    public final ViewStubProxy emptyStub;

    @NonNull
    public final AppFrameLayout headerLayout;

    @NonNull
    public final FrameLayout progressLayout;

    @NonNull
    public final ViewStubProxy progressStub;

    @NonNull
    public final FrameLayout touchHoldLayout;

    public ClipsFragmentBinding(View view, FrameLayout frameLayout, FrameLayout frameLayout2, ViewStubProxy viewStubProxy, ViewStubProxy viewStubProxy2, Object obj2, AntennaRecyclerView antennaRecyclerView, AppFrameLayout appFrameLayout) {
        // The view comes first and the binding component sixth, but the base class wants the
        // component first. The 0 means this layout observes no local fields.
        super(obj2, view, 0);
        this.progressLayout = frameLayout;
        this.headerLayout = appFrameLayout;
        this.touchHoldLayout = frameLayout2;
        this.progressStub = viewStubProxy;
        this.clipRecycler = antennaRecyclerView;
        this.emptyStub = viewStubProxy2;
    }
}
