/*
 * Binds a toast-style layout with a FrameLayout root and one message TextView, which goes to
 * SimpleTextBinding. Two slots are mapped: 0 for the root and 1 for text_layout_toast_follow_msg.
 * Beyond that, the binding only tracks one pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class ToastFollowBinding2 extends SimpleTextBinding {

    /**
     * A value of 1 means a rebind is pending; -1 lasts only until the constructor calls
     * invalidateAll.
     */
    public long dirtyFlags = -1;

    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.text_layout_toast_follow_msg, 1);
    }

    public ToastFollowBinding2(@NonNull View rootView, @Nullable DataBindingComponent bindingComponent) {
        // views are mapped once and handed on to the super constructor
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 2, null, viewIdMap));
    }

    private ToastFollowBinding2(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // If the view with that id is not a TextView, construction fails here with
        // ClassCastException.
        super(bindingComponent, rootView, (TextView) bindings[1]);
        final FrameLayout toastFollowRoot = (FrameLayout) bindings[0];
        toastFollowRoot.setTag(null);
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
        // Only clears the flag, since this binding assigns no view values.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
