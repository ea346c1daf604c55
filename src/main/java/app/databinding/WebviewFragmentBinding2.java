/*
 * Binds the web page fragment layout with eight slots holding the ConstraintLayout root and seven
 * views with ids; six of these views go to WebPageBinding. The progress bar is only type-checked.
 * The binding keeps one pending flag that invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppWebView;

public final class WebviewFragmentBinding2 extends WebPageBinding {

    public long dirtyFlags = -1;

    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        // Each id's value is its index in the bindings array; slot 0 stays reserved for the root.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.layout_page_header, 1);
        viewIdMap.put(R.id.webview_fragment_webview, 2);
        viewIdMap.put(R.id.layout_webview_fragment_progress, 3);
        viewIdMap.put(R.id.progress_webview_fragment_loading, 4);
        viewIdMap.put(R.id.layout_footer, 5);
        viewIdMap.put(R.id.btn_footer_prev, 6);
        viewIdMap.put(R.id.btn_footer_next, 7);
    }

    public WebviewFragmentBinding2(@NonNull View rootView, @Nullable DataBindingComponent bindingComponent) {
        // views are mapped once and handed on to the super constructor
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 8, null, viewIdMap));
    }

    private WebviewFragmentBinding2(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The footer buttons go in reverse: btn_footer_next (7) first, then btn_footer_prev (6),
        // both cast to ImageView, so only their position tells them apart. After them come
        // layout_footer (5), layout_page_header (1), the progress frame (3) and the AppWebView
        // (2).
        super(bindingComponent, rootView, (ImageView) bindings[7], (ImageView) bindings[6], (ConstraintLayout) bindings[5], (AppFrameLayout) bindings[1], (FrameLayout) bindings[3], (AppWebView) bindings[2]);
        // The cast only checks that progress_webview_fragment_loading is a ProgressBar; the
        // reference is not kept.
        final ProgressBar progressWebviewFragmentLoading = (ProgressBar) bindings[4];
        final ConstraintLayout webviewFragmentRoot = (ConstraintLayout) bindings[0];
        // The root's plain tag is cleared, and setRootTag then attaches this binding to rootView.
        webviewFragmentRoot.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
