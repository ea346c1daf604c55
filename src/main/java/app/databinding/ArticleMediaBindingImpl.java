/*
 * Connects the article layout's views to one binding object: the view tree is scanned once into a
 * five-slot array, the two included layouts become child bindings, and a word of dirty-flag bits
 * records pending work. invalidateAll, the field-change hooks and executeBindings share that word
 * under the object's lock, and each also passes work to the media and clip overlay children so
 * they rebind together. The constructor ends with invalidateAll, so a full rebind is requested
 * from the start.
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

/**
 * Binding for the article layout with the title on the right of a wide half image. Like the left
 * variant it holds two included layouts, a media item and a clip overlay.
 */
public final class ArticleMediaBindingImpl extends ArticleMediaBinding2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // bit 0: overlay changed, bit 1: media changed, bit 2: full rebind
    public long mDirtyFlags = -1L;
    static {
        // Five slots: the root at 0, the includes at 1 and 2, and the two views with ids at 3 and
        // 4; the constructor passes the same 5 to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"layout_cmn_media", "layout_feed_clip_overlay"},
            new int[] {1, 2},
            new int[] {R.layout.layout_cmn_media, R.layout.layout_feed_clip_overlay});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_article_title_right_wide, 3);
        sViewsWithIds.put(R.id.layout_img_wrap, 4);
    }

    public ArticleMediaBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ArticleMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppImageView) bindings[3]
            , (FeedClipOverlayBinding) bindings[2]
            , (FrameLayout) bindings[4]
            , (MediaItemBinding) bindings[1]
            );
        // Makes this binding the container of each child, so a rebind either child requests goes
        // through this binding.
        setContainedBinding(this.clipOverlay);
        setContainedBinding(this.media);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with bit 2 alone; e.g. flags 0x3 become 0x4, and the
                // initial -1 also becomes 0x4.
                mDirtyFlags = 0x4L;
        }
        media.invalidateAll();
        clipOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (media.hasPendingBindings()) {
            return true;
        }
        if (clipOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set; the value is neither kept nor used.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        media.setLifecycleOwner(lifecycleOwner);
        clipOverlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeClipOverlay(fieldId);
            case 1 :
                return onChangeMedia(fieldId);
        }
        return false;
    }
    private boolean onChangeClipOverlay(int fieldId) {
        // Only fieldId 0 counts; it sets bit 0, e.g. 0x0 becomes 0x1, and returning true makes the
        // change request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMedia(int fieldId) {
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
        synchronized(this) {
            // Flags are cleared before the children bind, so a change raised during their pass
            // sets a fresh bit instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(media);
        executeBindingsOn(clipOverlay);
    }
}
