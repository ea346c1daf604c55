/*
 * Wires the feature wide layout: static include and id tables let mapBindings locate its views and
 * two child bindings, and the wrap frame and children are handed to the base. One dirtyFlags word
 * tracks work, with 0x1 for a clip overlay change, 0x2 for a media change and 0x4 for a full
 * invalidation; executeBindings clears it and then flushes both children.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class FeatureWideBinding extends FeatureWideBindingBase  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        // Seven slots: 0 to 2 are tagged views, 3 and 4 are the included child bindings, and 5 and
        // 6 are id-mapped views.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // The clip overlay include sits inside the view at slot 1 and the media include inside
        // slot 2, so each child is looked up under its own parent.
        includes.setIncludes(1, new String[]{"layout_feed_clip_overlay"}, new int[]{3}, new int[]{R.layout.layout_feed_clip_overlay});
        includes.setIncludes(2, new String[]{"layout_cmn_media"}, new int[]{4}, new int[]{R.layout.layout_cmn_media});
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.img_feature_wide, 5);
        viewIds.put(R.id.layout_img_wrap, 6);
    }

    public FeatureWideBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {

        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    private FeatureWideBinding(View root, androidx.databinding.DataBindingComponent bindingComponent, final Object[] bindings) {

        // Slot 2, the frame holding the media include, is passed as featureWrap; the views in
        // slots 5 and 6 are located but not stored.
        super(bindingComponent, root, (android.widget.FrameLayout)bindings[2], (FeedClipOverlayBinding)bindings[3], (MediaItemBinding)bindings[4]);

        ((android.widget.FrameLayout)bindings[2]).setTag(null);
        // Links both children to this binding so their rebind requests are routed through it.
        setContainedBinding(clipOverlay);
        setContainedBinding(cmnMedia);

        ((android.widget.LinearLayout)bindings[0]).setTag(null);
        ((android.widget.FrameLayout)bindings[1]).setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) { return true; }


    public long dirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {

            if (dirtyFlags != 0) { return true; }
        }
        // Pending work in either child keeps this binding pending even when its own flags are 0.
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
            this.dirtyFlags = 0L;
        }
        // The children run after this binding's flags are cleared, so both are flushed on every
        // pass.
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
