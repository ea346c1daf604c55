/*
 * Binds a web view fragment layout of five id-mapped views, one of them a progress view stub
 * wrapped in a proxy. The constructor casts the slots in the superclass's parameter order, links
 * the stub proxy back to this binding, tags the root and schedules a first pass. executeBindings
 * clears the dirty flags and runs the stub's binding once the stub has been inflated; no variables
 * or observed fields are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;

public final class WebViewFragmentBindingImpl extends WebViewFragmentBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Six slots are mapped: the root at 0 and these five ids at 1 to 5; each index is cast in
        // the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_page_header, 1);
        sViewsWithIds.put(R.id.webview_fragment_webview, 2);
        sViewsWithIds.put(R.id.layout_webview_fragment_progress, 3);
        sViewsWithIds.put(R.id.progress_stub, 4);
        sViewsWithIds.put(R.id.layout_touch_hold, 5);
    }

    public WebViewFragmentBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The views are mapped once and handed to the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private WebViewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of index order to fit the constructor: 1, 5, 3, the stub at 4, then
        // 2.
        super(bindingComponent, root,
                (AppFrameLayout) bindings[1],
                (FrameLayout) bindings[5],
                (FrameLayout) bindings[3],
                new ViewStubProxy((ViewStub) bindings[4]),
                (WebView) bindings[2]
        );
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.progressStub.setContainingBinding(this);
        this.setRootTag(root);
        invalidateAll();
    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Skipped until the stub is inflated into a layout with its own binding, since getBinding
        // is null before that.
        if ((null != this.progressStub.getBinding())) {
            executeBindingsOn(this.progressStub.getBinding());
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }


    // dirty flag
    public long mDirtyFlags;
}
