/*
 * Binds a container whose root hosts one included media layout, and keeps that include in step
 * with this binding. Construction finds the include in a two-slot array and links it as contained.
 * invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner each handle this
 * binding's own state and then forward to the include. A change reported by the include sets bit
 * 0x1; 0x2 is the full-invalidate bit.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.zallelix.app.R;

public final class CmnMediaContainerBindingImpl extends CmnMediaContainerBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // The array has two slots: the root at 0 and the include at 1. setIncludes(0, ...) places
        // the include directly under slot 0's view, with its binding in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"layout_cmn_media"},
            new int[] {1},
            new int[] {R.layout.layout_cmn_media});
    }

    public CmnMediaContainerBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
    }
    private CmnMediaContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (MediaItemBinding) bindings[1]
            );
        // Registers the include as contained in this binding, so its updates are tracked together
        // with this binding's.
        setContainedBinding(this.mediaInclude);
        ((android.widget.FrameLayout)bindings[0]).setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2l;
        }
        // The include is invalidated too, so the single requested rebind refreshes both.
        // Afterwards mDirtyFlags is 0x2.
        mediaInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here, so anything waiting on this binding
        // also waits on the include.
        if (mediaInclude.hasPendingBindings()) {
            return true;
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
        // Slot 0 is the only one, the media include according to the flag mapping. Any other slot,
        // or any field id other than 0, returns false and leaves the flags untouched.
        switch (localFieldId) {
            case 0 :
                // field id 0 means the whole included binding changed
                if (fieldId == 0) {
                    synchronized(this) {
                            // The OR keeps bits already set; for example, 0x2 | 0x1 gives 0x3.
                            mDirtyFlags |= 0x1l;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Own flags are cleared before the include runs, so a change made during the include's
            // pass marks this binding again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mediaInclude);
    }
    // dirty flag
    public long mDirtyFlags = -1L;


    @Override
    public final void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same lifecycle owner as this binding, so anything it observes
        // follows that owner.
        mediaInclude.setLifecycleOwner(lifecycleOwner);
    }
    /* flag mapping
        flag 0 (0x1l): mediaInclude
        flag 1 (0x2l): null
    flag mapping end*/
}
