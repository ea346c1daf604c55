/*
 * Binds an article feed layout whose root includes two sub-layouts, a media block and a clip
 * overlay, which are bound into slots 1 and 2, while five plain views take slots 3 to 7. The
 * constructor registers both nested bindings as contained, tags the root and calls invalidateAll,
 * which marks this binding and both nested ones dirty and asks for a rebind. executeBindings
 * clears its own flags and then runs the nested bindings. hasPendingBindings, setLifecycleOwner
 * and invalidateAll likewise pass through to both children. Field changes set dirty bits but bind
 * no values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;

/**
 * 記事フィード.
 */
public final class FeedArticleBindingImpl extends IncludeBaseBinding {
    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots: the root at 0, the two includes at 1 and 2, and the id-mapped views at 3 to
        // 7; the count must cover every index used below.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(
                0, new String[]{"layout_cmn_media", "layout_feed_clip_overlay"}, new int[]{1, 2},
                new int[]{R.layout.layout_cmn_media, R.layout.layout_feed_clip_overlay});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_article_full, 3);
        sViewsWithIds.put(R.id.layout_article_full_movie_base, 4);
        sViewsWithIds.put(R.id.layout_img_wrap, 5);
        sViewsWithIds.put(R.id.layout_text_wap, 6);
        sViewsWithIds.put(R.id.wrap_margin_top, 7);
    }

    /**
     * Bits: 0x1 from local field 0, 0x2 from local field 1, 0x4 from invalidateAll.
     */
    public long mDirtyFlags;

    public FeedArticleBindingImpl(@NonNull View root, @Nullable DataBindingComponent
            bindingComponent) {
        // The views are mapped once and handed to the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FeedArticleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (MediaItemBinding) bindings[1],
                (FeedClipOverlayBinding) bindings[2]
        );
        this.mDirtyFlags = -1L;
        // Links each nested binding to this one as its container.
        this.setContainedBinding(this.mediaLayout);
        this.setContainedBinding(this.clipOverlayLayout);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Runs after the lock is released, so the nested bindings are not executed while this
        // object is locked.
        executeBindingsOn(this.mediaLayout);
        executeBindingsOn(this.clipOverlayLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x4L;
        }
        this.mediaLayout.invalidateAll();
        this.clipOverlayLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mediaLayout.hasPendingBindings()) {
            return true;
        }
        if (this.clipOverlayLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0:
            // Only field id 0 marks the change; for example, a pending 0x4 becomes 0x5. Any other
            // id returns false with the flags untouched.
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
        case 1:
            return onChildOneChanged(fieldId);
        }
        return false;
    }

    public final boolean onChildOneChanged(int fieldId) {
        switch (fieldId) {
        case 0:
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mediaLayout.setLifecycleOwner(lifecycleOwner);
        this.clipOverlayLayout.setLifecycleOwner(lifecycleOwner);
    }
}
