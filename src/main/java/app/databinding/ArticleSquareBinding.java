/*
 * Binds a square article cell whose layout includes a shared media layout and a clip overlay,
 * mapping the root, both included bindings and four id-mapped views into a 7-slot array. A
 * lock-guarded bit mask records pending work: each child has its own bit and a full invalidation
 * has a third. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all
 * forward to both children, always media first and overlay second.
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

public final class ArticleSquareBinding extends ArticleMediaBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Value 1 is an overlay change, 2 a media change and 4 a full invalidation; after
     * invalidateAll the mask is 4, a later media change makes it 6, and executeBindings returns it
     * to 0.
     */
    public long dirtyFlags;

    static {
        // Slot 0 is the root, the media layout lands in slot 1 and the overlay in slot 2, leaving
        // slots 3 to 6 for the id-mapped views.
        ViewDataBinding.IncludedLayouts includedLayouts2 = new ViewDataBinding.IncludedLayouts(7);
        includedLayouts = includedLayouts2;
        includedLayouts2.setIncludes(0, new String[]{"layout_cmn_media", "layout_feed_clip_overlay"}, new int[]{1, 2}, new int[]{R.layout.layout_cmn_media, R.layout.layout_feed_clip_overlay});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.img_article_square, 3);
        sparseIntArray.put(R.id.layout_img_wrap, 4);
        sparseIntArray.put(R.id.layout_text_wap, 5);
        sparseIntArray.put(R.id.wrap_margin_top, 6);
    }

    public ArticleSquareBinding(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap));
    }

    // Receives the mapped views so they can be handed to the superclass constructor.
    private ArticleSquareBinding(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, view, (MediaItemBinding) bindings[1], (AppImageView) bindings[3],
                (FeedClipOverlayBinding) bindings[2], (FrameLayout) bindings[4], (FrameLayout) bindings[5]);
        // -1 marks everything dirty until invalidateAll below sets the mask to 4.
        this.dirtyFlags = -1;
        FrameLayout frameLayout3 = (FrameLayout) bindings[6];
        // Both included bindings are registered as children so their changes reach onFieldChange.
        setContainedBinding(this.cmnMedia);
        setContainedBinding(this.clipOverlay);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        // Each child is invalidated too, so a full rebind also rebinds the included layouts.
        this.cmnMedia.invalidateAll();
        this.clipOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Children are asked only when this binding's own mask is zero, media first; the first
        // child with pending work ends the check.
        if (this.cmnMedia.hasPendingBindings()) {
            return true;
        }
        return this.clipOverlay.hasPendingBindings();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 goes to the overlay and 1 to the media layout; any other id returns false
        // and leaves the mask unchanged.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            MediaItemBinding mediaBinding = (MediaItemBinding) object;
            return onChangeCmnMedia(fieldId);
        } else {
            return onChangeClipOverlay((FeedClipOverlayBinding) object, fieldId);
        }
    }

    /**
     * Only field id 0 sets the media bit, so a zero mask becomes 2; any other field id returns
     * false.
     */
    public final boolean onChangeCmnMedia(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeClipOverlay(FeedClipOverlayBinding clipOverlay, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Sets the overlay bit, so a mask of 4 becomes 5.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.cmnMedia.setLifecycleOwner(lifecycleOwner);
        this.clipOverlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // The mask is cleared first, then the media layout and the overlay run their own pending
        // bindings in that order.
        ViewDataBinding.executeBindingsOn(this.cmnMedia);
        ViewDataBinding.executeBindingsOn(this.clipOverlay);
    }
}
