/*
 * Binds the feature section layout. The root LinearLayout goes in slot 0, and mapBindings places
 * the caption and underline in slots 1 and 2, which the constructor passes to the superclass. No
 * variables or observed fields exist, so dirtyFlags only gates hasPendingBindings, and
 * executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class FeatureSectionBindingImpl extends FeatureSectionBinding {
    
    
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    
            static {
                                // Slot 1 becomes the caption field and slot 2 the underline field.
                                viewIndexMap.put(R.id.label_feature_section_caption, 1);
        viewIndexMap.put(R.id.layout_feature_section_under_line, 2);
                        }            public long dirtyFlags = -1;
    public FeatureSectionBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
                    // Three slots: the root plus two mapped ids. There are no included layouts.
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIndexMap));
                        }
    private FeatureSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                    super(bindingComponent, root, 
                            (android.widget.TextView) bindings[1]
                    , (android.widget.FrameLayout) bindings[2]
            );
                        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
                // Marks the binding dirty and schedules the first pass, only after the fields have
                // been set.
                invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // Bit 0x1 is the only flag in use.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
                    return true;        }
    
    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no bound expressions, so a pass only resets the flags.
            this.dirtyFlags = 0;
        }
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
