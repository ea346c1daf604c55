/*
 * Binds a header row with three share buttons and no variables or observable fields; the
 * constructor hands only the component and root to its superclass, and dirtyFlags just marks a
 * scheduled rebind.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class FeatureHeaderBinding extends SimpleBaseBinding  {

    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.btn_feature_header_twitter, 1);
        viewIds.put(R.id.btn_feature_header_facebook, 2);
        viewIds.put(R.id.btn_feature_header_line, 3);
    }

    public FeatureHeaderBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {

        // Four slots: the LinearLayout root at 0, then the twitter, facebook and line buttons at 1
        // to 3; none of the buttons is kept in a field.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIds));
    }

    private FeatureHeaderBinding(View root, androidx.databinding.DataBindingComponent bindingComponent, final Object[] bindings) {

        super(bindingComponent, root);

        ((android.widget.LinearLayout)bindings[0]).setTag(null);
        // Tags the root with this binding so the binding can be found from the view.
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
        // One bit is enough because there is nothing to rebind; executeBindings only sets it back
        // to 0.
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
