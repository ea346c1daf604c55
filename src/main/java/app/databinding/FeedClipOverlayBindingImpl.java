/*
 * Binds the clip overlay layout: the root RelativeLayout goes in slot 0 and four views fill slots
 * 1 to 4. ArticleWideBindingImpl drives this binding as an included layout, calling its
 * invalidateAll, hasPendingBindings and executeBindings. There are no variables, so each of those
 * only sets, reads or clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class FeedClipOverlayBindingImpl extends FeedClipOverlayBinding {
    
    
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    
            static {
                                // Slot numbers do not follow field order. Slot 2 is the base frame
                                // and slot 3 the clip button, so the constructor passes slots 1,
                                // 3, 2, 4 to match the superclass parameters.
                                viewIndexMap.put(R.id.btn_add_to_album, 1);
        viewIndexMap.put(R.id.btn_feed_clip_base, 2);
        viewIndexMap.put(R.id.btn_feed_clip, 3);
        viewIndexMap.put(R.id.btn_feed_clipped, 4);
                        }            public long dirtyFlags = -1;
    public FeedClipOverlayBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
                    // Five slots: the root plus four mapped ids. There are no included layouts.
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIndexMap));
                        }
    private FeedClipOverlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                    super(bindingComponent, root, 
                            (jp.zallelix.app.view.AppImageView) bindings[1]
                    , (jp.zallelix.app.view.AppTextView) bindings[3]
                    , (jp.zallelix.app.view.AppFrameLayout) bindings[2]
                    , (jp.zallelix.app.view.AppTextView) bindings[4]
            );
                        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
                // Schedules the first pass once the fields are set.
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
