/*
 * Builds the wide article binding from an inflated view tree. mapBindings fills a 7-slot array
 * using the static includes table and viewIndexMap, and the private constructor casts those slots
 * into the superclass fields. This binding has no variables of its own. Invalidation, lifecycle
 * owner changes and bind passes are forwarded to the two included bindings. When one of them
 * reports a change, onFieldChange records it in dirtyFlags: bit 0x1 for the overlay and bit 0x2
 * for the media item.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;

public final class ArticleWideBindingImpl extends ArticleWideBinding2  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    public static final SparseIntArray viewIndexMap;

    static {
        // Seven slots: 0 is the root, 1 and 2 hold the included layouts, and 3 to 6 hold the views
        // listed in viewIndexMap.
        includes = new ViewDataBinding.IncludedLayouts(7);
        // The includes are registered under slot 0, the root. The name, slot and layout arrays
        // line up by position, so layout_cmn_media fills slot 1 and layout_feed_clip_overlay fills
        // slot 2.
        includes.setIncludes(0, 
            new String[] {"layout_cmn_media", "layout_feed_clip_overlay"},
            new int[] {1, 2},
            new int[] { R.layout.layout_cmn_media, R.layout.layout_feed_clip_overlay});
        // Each id maps to the array slot that mapBindings stores that view in; the constructor
        // reads slots 3, 4 and 5 into fields.
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.img_article_wide_half, 3);
        viewIndexMap.put(R.id.layout_img_wrap, 4);
        viewIndexMap.put(R.id.layout_text_wap, 5);
        viewIndexMap.put(R.id.wrap_margin_top, 6);
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): feedClipOverlay
        flag 1 (0x2L): cmnMedia
        flag 2 (0x4L): null
    flag mapping end*/

    public ArticleWideBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
                    // mapBindings walks the root once and returns the array that the private
                    // constructor reads by index.
                    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIndexMap));
                        }
    private ArticleWideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                    // The slot order here must match the superclass parameter order: slot 1 for
                    // media, 3 for the image, 2 for the overlay, 4 for the image wrap and 5 for
                    // the text wrap.
                    super(bindingComponent, root, 
                            (MediaItemBinding) bindings[1]
                    , (jp.zallelix.app.view.AppImageView) bindings[3]
                    , (FeedClipOverlayBinding) bindings[2]
                    , (jp.zallelix.app.view.AppFrameLayout) bindings[4]
                    , (jp.zallelix.app.view.AppFrameLayout) bindings[5]
            );
                                // Links each included binding to this one as its container, so
                                // that their rebinds are driven through this binding.
                                setContainedBinding(this.cmnMedia);
        setContainedBinding(this.feedClipOverlay);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view, so that the binding can later be found again from
        // the view.
        setRootTag(root);
                // Marks everything dirty and schedules the first bind pass; this runs last, after
                // the fields and contained bindings are set.
                invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // Sets only bit 0x4, which the flag map lists for no variable. It keeps
                    // hasPendingBindings true until executeBindings clears the flags.
                    dirtyFlags = 0x4L;
        }
        // The included bindings keep their own dirty state, so each one is invalidated separately.
        cmnMedia.invalidateAll();
        feedClipOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding's own flags are read under the lock. The included bindings are asked
            // afterwards, outside it, and any one pending makes the result true.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (cmnMedia.hasPendingBindings()) {
            return true;
        }
        if (feedClipOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                    return true;
        }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to both included bindings, so that every part of the layout
        // observes against one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        cmnMedia.setLifecycleOwner(lifecycleOwner);
        feedClipOverlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is feedClipOverlay and 1 is cmnMedia, following the flag map; any other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                // feedClipOverlay changed
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                return onCmnMediaChanged(fieldId);
        }
        return false;
    }
    /**
     * Same rule as case 0, but for cmnMedia: field id 0 sets bit 0x2 and returns true, and any
     * other field id returns false.
     */
    public boolean onCmnMediaChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before delegating. The binding has no views of its own to update,
            // so the pass consists only of the two nested runs.
            this.dirtyFlags = 0;
        }
                    // Runs the pending bindings of the media item first and then the overlay, each
                    // immediately rather than on a later frame.
                    executeBindingsOn(cmnMedia);
                    executeBindingsOn(feedClipOverlay);
                }
}
