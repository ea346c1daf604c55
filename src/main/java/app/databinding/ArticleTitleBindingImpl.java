/*
 * Wires an inflated article-title layout to its view references. A static table maps each view id
 * and each of two included layouts to a slot in the array built by mapBindings, and the
 * constructor hands those slots to the base class. A long of dirty bits records what must be
 * rebound: invalidateAll, onFieldChange and executeBindings set and clear it. Each of these also
 * reaches into the two contained child bindings, so a rebind or lifecycle change covers the whole
 * tree. Mapping must finish in the constructor before invalidateAll runs, because that call
 * touches the child bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;

public final class ArticleTitleBindingImpl extends ClipFeedBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // bit 0: overlay changed, bit 1: source changed, bit 2: full rebind
    public long mDirtyFlags = -1L;
    static {
        // Five slots: 0 is the root, 1 and 2 are the included layouts, and 3 and 4 are the
        // id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Both includes sit inside the view at slot 0. The names, slot numbers and layout ids are
        // matched by position, so the three arrays must keep the same order and length.
        sIncludes.setIncludes(0, 
            new String[] {"layout_cmn_media", "layout_feed_clip_overlay"},
            new int[] {1, 2},
            new int[] {R.layout.layout_cmn_media, R.layout.layout_feed_clip_overlay});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_article_title_left_wide, 3);
        sViewsWithIds.put(R.id.layout_img_wrap, 4);
    }

    public ArticleTitleBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ArticleTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppImageView) bindings[3]
            , (FeedClipOverlayBinding) bindings[2]
            , (FrameLayout) bindings[4]
            , (MediaItemBinding) bindings[1]
            );
        // Makes this binding the parent of each child, so a child's rebind requests are routed
        // through this binding.
        setContainedBinding(this.overlayBinding);
        setContainedBinding(this.headerBinding);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit, so the first pass binds this view and both children.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a full rebind replaces any pending partial bits; for
                // example 0x3 becomes 0x4.
                mDirtyFlags = 0x4L;
        }
        headerBinding.invalidateAll();
        overlayBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own flags under the lock first, then each child in turn; any non-zero
            // flag or any pending child gives true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (overlayBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as handled without storing the value; no view in this binding
        // reads a variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        overlayBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the overlay child and slot 1 is the source. Any other slot, or any field id
        // other than 0, leaves the flags unchanged and returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeOverlay((FeedClipOverlayBinding) object, fieldId);
            case 1 :
                return onChangeSource(fieldId);
        }
        return false;
    }
    private boolean onChangeOverlay(FeedClipOverlayBinding Overlay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSource(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Flags are cleared under the lock before the children run, so a change that arrives
        // during the child passes sets a fresh bit rather than being wiped.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The flag value is not read here: every pass re-runs both children, header first, then
        // overlay.
        executeBindingsOn(headerBinding);
        executeBindingsOn(overlayBinding);
    }
}
