/*
 * Binds a web view screen with a ConstraintLayout root, passing a header frame, a progress frame
 * and a WebView to WebViewBindingBase. It declares no variables or observed fields. Its only state
 * is the dirty bit 0x1, which invalidateAll sets before scheduling a rebind and executeBindings
 * clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;

public final class WebviewFragmentBinding extends WebViewBindingBase  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // These ids take slots 1 to 4 of a five-slot array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_page_header, 1);
        sViewsWithIds.put(R.id.webview_fragment_webview, 2);
        sViewsWithIds.put(R.id.layout_webview_fragment_progress, 3);
        sViewsWithIds.put(R.id.progress_webview_fragment_loading, 4);
    }

    public WebviewFragmentBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private WebviewFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow slot 1, then 3, then 2: header frame, progress frame, then WebView.
        super(bindingComponent,root
        , (AppFrameLayout) bindings[1]
        , (FrameLayout) bindings[3]
        , (WebView) bindings[2]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction, or from any invalidateAll, until executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, so no field change triggers a rebind here.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
