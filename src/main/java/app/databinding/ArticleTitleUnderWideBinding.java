/*
 * Wires the wide under-title article layout: static include and id tables let mapBindings locate
 * each view, the results fill the base fields, and the two included child bindings are linked in.
 * One dirtyFlags word tracks rebind work, with 0x1 and 0x2 for changes in the clip overlay and
 * media children and 0x4 for a full invalidation; executeBindings clears it and then flushes both
 * children.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class ArticleTitleUnderWideBinding extends ArticleTitleBindingBase  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // Includes found under the view in slot 0 are stored as child bindings in slots 1 and 2,
        // in the same order as the layout names.
        includes.setIncludes(0, new String[]{"layout_feed_clip_overlay", "layout_cmn_media"}, new int[]{1, 2}, new int[]{R.layout.layout_feed_clip_overlay, R.layout.layout_cmn_media});
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.img_article_title_under_wide_container, 3);
        viewIds.put(R.id.img_article_title_under_wide, 4);
        viewIds.put(R.id.layout_img_wrap, 5);
        viewIds.put(R.id.layout_article_title_under_wide_movie, 6);
    }

    public ArticleTitleUnderWideBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {

        // mapBindings walks root and fills an array of 7; for example the view with id
        // layout_img_wrap lands at index 5 and is later passed as imgWrap.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    private ArticleTitleUnderWideBinding(View root, androidx.databinding.DataBindingComponent bindingComponent, final Object[] bindings) {

        // Base arguments are picked by slot: 4 is the title image, 1 and 2 are the included
        // bindings, 6 is the movie frame and 5 is the image wrap; slot 3 is located but not
        // stored.
        super(bindingComponent, root, (jp.zallelix.app.view.AppImageView)bindings[4], (FeedClipOverlayBinding)bindings[1], (jp.zallelix.app.view.AppFrameLayout)bindings[6], (android.widget.FrameLayout)bindings[5], (MediaItemBinding)bindings[2]);

        // Links each child to this binding so the child's rebind requests are routed through it.
        setContainedBinding(clipOverlay);
        setContainedBinding(cmnMedia);

        ((androidx.constraintlayout.widget.ConstraintLayout)bindings[0]).setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) { return true; }


    /**
     * Starts at -1 with every bit set, so the binding counts as pending until its first
     * executeBindings.
     */
    public long dirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {

            if (dirtyFlags != 0) { return true; }
        }
        // With no dirty bits of its own, this binding still counts as pending while either child
        // has pending work.
        return clipOverlay.hasPendingBindings() || cmnMedia.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) { dirtyFlags = 0x4L; }
        clipOverlay.invalidateAll();
        cmnMedia.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int id, @Nullable Object o, int i) {

        switch (id) {
            case 0: { return onChangeClipOverlay((FeedClipOverlayBinding)o, i); }
            case 1: { return onChangeCmnMedia(i); }
        }

        return false;
    }

    // field id 0 means any property of the included binding changed
    private boolean onChangeClipOverlay(FeedClipOverlayBinding object, int fieldId) {

        switch (fieldId) {
            case 0: {
                synchronized (this) { dirtyFlags |= 0x1L; }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeCmnMedia(int fieldId) {

        switch (fieldId) {
            case 0: {
                synchronized (this) { dirtyFlags |= 0x2L; }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            // Flags are cleared under the lock before the children run, so a bit set by a change
            // reported during the pass survives until the next one.
            this.dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(clipOverlay);
        ViewDataBinding.executeBindingsOn(cmnMedia);
    }

    @Override
    public final void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        clipOverlay.setLifecycleOwner(lifecycleOwner);
        cmnMedia.setLifecycleOwner(lifecycleOwner);
    }
}
