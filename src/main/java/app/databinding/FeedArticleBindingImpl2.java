/*
 * Binds a feed article layout made of two included layouts, an overlay and a media block, plus
 * three id-tagged views, all found in one six-slot array. Both included bindings are linked as
 * contained. Each lifecycle call (invalidate, pending check, execute, lifecycle owner) runs on
 * this binding first and then on overlay and media, in that order. Bits 0x1 and 0x2 record changes
 * reported by overlay and media, and 0x4 marks a full invalidate.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.zallelix.app.R;

public final class FeedArticleBindingImpl2 extends FeedClipBinding2  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots: the root at 0, the two includes at 1 and 2 under the root, and ids at slots 3
        // to 5 below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_feed_clip_overlay", "layout_cmn_media"},
            new int[] {1, 2},
            new int[] {R.layout.layout_feed_clip_overlay, R.layout.layout_cmn_media});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_article_title_right_square_bg, 3);
        sViewsWithIds.put(R.id.img_article_title_right_square, 4);
        sViewsWithIds.put(R.id.layout_img_wrap, 5);
    }

    public FeedArticleBindingImpl2(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FeedArticleBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (the square image) is passed before slot 3 (its background). This argument order,
        // not the slot order, decides which base field receives which view.
        super(bindingComponent, root
            , (jp.zallelix.app.view.AppImageView) bindings[4]
            , (jp.zallelix.app.view.AppImageView) bindings[3]
            , (FeedClipOverlayBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (MediaItemBinding) bindings[2]
            );
        // Links both includes as contained in this binding, overlay first and media second.
        setContainedBinding(this.overlay);
        setContainedBinding(this.media);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit. The includes are invalidated next, so the one
                // requested rebind covers all three bindings.
                mDirtyFlags = 0x4l;
        }
        overlay.invalidateAll();
        media.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true if this binding or either include has pending work, checking overlay before
        // media.
        if (overlay.hasPendingBindings()) {
            return true;
        }
        if (media.hasPendingBindings()) {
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
        // According to the flag mapping, slot 0 is overlay and slot 1 is media. Overlay is handled
        // inline and media through onChangeMedia, with the same rule.
        switch (localFieldId) {
            case 0 :
                // field id 0 means the whole included binding changed
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1l;
                    }
                    return true;
                }
                return false;
            case 1 :
                return onChangeMedia(fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x2 only when fieldId is 0, a change to the whole binding; for example, flags 0x1
     * become 0x3. Any other field id returns false and changes nothing.
     */
    public final boolean onChangeMedia(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Own flags are cleared first so that a change made during the includes' passes is
            // kept. Then overlay and media each run their own pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(overlay);
        executeBindingsOn(media);
    }
    // dirty flag
    public long mDirtyFlags = -1L;


    @Override
    public final void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base owner is set first, then both includes receive the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        overlay.setLifecycleOwner(lifecycleOwner);
        media.setLifecycleOwner(lifecycleOwner);
    }
    /* flag mapping
        flag 0 (0x1l): overlay
        flag 1 (0x2l): media
        flag 2 (0x4l): null
    flag mapping end*/
}
