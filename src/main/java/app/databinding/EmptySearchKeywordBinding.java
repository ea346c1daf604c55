/*
 * Binds the empty search result placeholder, which has no variables or observable fields:
 * mapBindings resolves the root and three child views, and dirtyFlags only marks a scheduled
 * rebind, which executeBindings clears without touching any view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class EmptySearchKeywordBinding extends SimpleLayoutBindingBase  {

    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.img_empty_search_keyword, 1);
        viewIds.put(R.id.label_empty_search_keyword_header, 2);
        viewIds.put(R.id.label_empty_search_keyword_footer, 3);
    }

    public EmptySearchKeywordBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {

        // Four slots: the ConstraintLayout root at 0 and the image and header and footer labels at
        // 1 to 3; only the root is passed to the superclass.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIds));
    }

    private EmptySearchKeywordBinding(View root, androidx.databinding.DataBindingComponent bindingComponent, final Object[] bindings) {

        super(bindingComponent, root);

        ((androidx.constraintlayout.widget.ConstraintLayout)bindings[0]).setTag(null);
        // Tags the root with this binding so it can be retrieved from the view later.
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
        // Setting a single bit and calling requestRebind schedules executeBindings, which resets
        // the flags to 0.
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
