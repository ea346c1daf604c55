/*
 * Binds a tab element by passing the root ConstraintLayout, an image and a title to
 * ImageTextBinding; a badge image is mapped but only cast. One pending flag, guarded by this, is
 * raised by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public final class TabElementBinding extends ImageTextBinding {

    public long dirtyFlags = -1;

    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.img_tab_element_image, 1);
        viewIdMap.put(R.id.txt_tab_element_title, 2);
        viewIdMap.put(R.id.tab_element_badge, 3);
    }

    public TabElementBinding(@NonNull View rootView, @Nullable DataBindingComponent bindingComponent) {
        // views are mapped once and handed on to the super constructor
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 4, null, viewIdMap));
    }

    private TabElementBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // The root from slot 0 is passed between the image in slot 1 and the title in slot 2, in
        // the order this super constructor takes them.
        super(bindingComponent, rootView, (AppImageView) bindings[1], (ConstraintLayout) bindings[0], (AppTextView) bindings[2]);
        // The cast checks that tab_element_badge is an AppImageView; the reference itself is not
        // kept.
        final AppImageView tabElementBadge = (AppImageView) bindings[3];
        // The root tag is cleared through the inherited container field before setRootTag attaches
        // this binding to rootView.
        this.container.setTag(null);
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
