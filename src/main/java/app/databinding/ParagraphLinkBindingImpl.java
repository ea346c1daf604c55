/*
 * Binds the paragraph link layout: the root FrameLayout goes in slot 0 and the button in slot 1.
 * There are no variables or observed fields, so dirtyFlags only gates hasPendingBindings and each
 * pass just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class ParagraphLinkBindingImpl extends ParagraphLinkBinding  {

    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        // The button is the only mapped id and lands in slot 1.
        viewIndexMap.put(R.id.btn_paragraph_link, 1);
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;

    public ParagraphLinkBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
                    // Two slots: the root and the button. There are no included layouts.
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIndexMap));
                        }
    private ParagraphLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                    super(bindingComponent, root, 
                            (jp.zallelix.app.view.ParagraphLinkButton) bindings[1]
            );
                        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
                // Schedules the first pass once the button field is set.
                invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // Bit 0x1 is the only flag and marks a pending pass.
                    dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                    return true;
        }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no bound expressions, so clearing the flags completes the pass.
            this.dirtyFlags = 0;
        }
    }
}
