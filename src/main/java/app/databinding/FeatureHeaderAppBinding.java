/*
 * Binds a header row holding three share buttons; it has no variables or observable fields, so
 * mapBindings only resolves the views, and rebinding just sets and then clears one dirtyFlags bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class FeatureHeaderAppBinding extends SimpleLayoutBindingBase  {

    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.btn_feature_header_twitter, 1);
        viewIds.put(R.id.btn_feature_header_facebook, 2);
        viewIds.put(R.id.btn_feature_header_line, 3);
    }

    public FeatureHeaderAppBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {

        // Four slots: the LinearLayout root at 0 and the twitter, facebook and line buttons at 1
        // to 3 from viewIds; the buttons are not stored in any field.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIds));
    }

    private FeatureHeaderAppBinding(View root, androidx.databinding.DataBindingComponent bindingComponent, final Object[] bindings) {

        super(bindingComponent, root);

        ((android.widget.LinearLayout)bindings[0]).setTag(null);
        // Attaches this binding to the root after its plain tag is cleared, so the view can return
        // its binding.
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) { return true; }


    public long dirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {

            if (dirtyFlags != 0) { return true; }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        // The single bit makes hasPendingBindings true until the scheduled executeBindings clears
        // it.
        synchronized (this) { dirtyFlags = 0x1L; }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int id, @Nullable Object o, int i) { return false; }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
