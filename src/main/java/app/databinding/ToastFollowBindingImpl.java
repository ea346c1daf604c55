/*
 * Binds the follow toast layout: the root LinearLayout goes in slot 0, the image in slot 1 and the
 * message in slot 2. The slots are passed in ToastFollowBinding's root-first order. There are no
 * variables, so dirtyFlags only marks a pending pass and each pass just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class ToastFollowBindingImpl extends ToastFollowBinding {
    
    
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    
            static {
                                // Slot 1 becomes the image field and slot 2 the follow message.
                                viewIndexMap.put(R.id.imageView, 1);
        viewIndexMap.put(R.id.text_layout_toast_follow_msg, 2);
                        }            public long dirtyFlags = -1;
    public ToastFollowBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
                    // Three slots: the root plus two mapped ids. There are no included layouts.
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIndexMap));
                        }
    private ToastFollowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                    // The argument order follows ToastFollowBinding's constructor, with the root
                    // first and the component last.
                    super(root 
                    , (android.widget.ImageView) bindings[1]
                    , (android.widget.TextView) bindings[2]
                    , bindingComponent
            );
                        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
                // Schedules the first pass once the fields are set.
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
            // There are no bound expressions; the pass only resets the flags.
            this.dirtyFlags = 0;
        }
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
