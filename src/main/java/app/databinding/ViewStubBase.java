/*
 * Abstract binding holding a root frame, left and right frames, a footer and a stub for progress
 * views, all fixed at construction with no observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AppFrameLayout;

public abstract class ViewStubBase extends ViewDataBinding {
    @NonNull
    public final AppFrameLayout frameRoot;
    @NonNull
    public final FrameLayout frameLeft;
    @NonNull
    public final FrameLayout frameRight;
    @NonNull
    public final LinearLayout layoutFooter;
    /**
     * A ViewStubProxy stands in for a ViewStub. The views behind it exist only after the stub is
     * inflated, which isInflated reports.
     */
    @NonNull
    public final ViewStubProxy stubProgress;

    public ViewStubBase(Object _bindingComponent, View _root, AppFrameLayout frameRoot, FrameLayout frameLeft, FrameLayout frameRight, LinearLayout layoutFooter, ViewStubProxy stubProgress) {
        super(_bindingComponent, _root, 0);
        this.frameRoot = frameRoot;
        this.frameLeft = frameLeft;
        this.frameRight = frameRight;
        this.layoutFooter = layoutFooter;
        this.stubProgress = stubProgress;
    }
}
