/*
 * Binds the wide article layout by mapping its views into eight slots, passing them to
 * ArticleWideBase and registering the two included layouts as child bindings. Invalidation,
 * pending checks, lifecycle owners and execution all pass from this binding down to cmnMedia and
 * feedClipOverlay. A change reported by either child only sets a bit in dirtyFlags, and the
 * binding sets no view values of its own.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public final class ArticleWideBinding3 extends ArticleWideBase {

    /**
     * Bit field of pending work, guarded by this. Bit 0x1 marks a feedClipOverlay change, 0x2 a
     * cmnMedia change and 0x4 a full invalidation. It starts at -1 (all bits set), and the
     * constructor's invalidateAll replaces that with 4.
     */
    public long dirtyFlags = -1;

    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.img_article_wide, 3);
        viewIdMap.put(R.id.layout_article_wide_movie_base, 4);
        viewIdMap.put(R.id.layout_img_wrap, 5);
        viewIdMap.put(R.id.layout_text_wap, 6);
        viewIdMap.put(R.id.wrap_margin_top, 7);
    }
    @Nullable
    public static final IncludedLayouts includedLayouts;
    static {
        includedLayouts = new IncludedLayouts(8);
        // Includes found under the root in slot 0 go to slots 1 and 2, so the array needs 8
        // entries: 0 for the root, 1 and 2 for the includes, and 3 to 7 for the viewIdMap ids.
        includedLayouts.setIncludes(0, new String[] {"layout_cmn_media", "layout_feed_clip_overlay"},
            new int[] {1, 2}, new int[] {R.layout.layout_cmn_media, R.layout.layout_feed_clip_overlay});
    }

    public ArticleWideBinding3(@NonNull View rootView, @Nullable DataBindingComponent bindingComponent) {
        // views and included layouts are mapped once and handed on to the super constructor
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 8, includedLayouts, viewIdMap));
    }

    private ArticleWideBinding3(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Slot 1 becomes cmnMedia and slot 2 becomes feedClipOverlay, even though the base
        // constructor takes them in the first and third positions.
        super(bindingComponent, rootView, (MediaItemBinding) bindings[1], (AppImageView) bindings[3], (FeedClipOverlayBinding) bindings[2], (AppFrameLayout) bindings[4], (AppFrameLayout) bindings[5], (AppFrameLayout) bindings[6]);
        final FrameLayout layoutWrapMarginTop = (FrameLayout) bindings[7];
        setContainedBinding(this.cmnMedia);
        setContainedBinding(this.feedClipOverlay);
        final ConstraintLayout imageArticleWideRoot = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then attaches this binding to rootView so it can
        // be found from that view.
        imageArticleWideRoot.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4;
        }
        cmnMedia.invalidateAll();
        feedClipOverlay.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own flags first, under the lock; the children are asked only
            // when nothing is pending here.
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
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included bindings use the same lifecycle owner as their
        // parent.
        cmnMedia.setLifecycleOwner(lifecycleOwner);
        feedClipOverlay.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                final FeedClipOverlayBinding changedOverlay = (FeedClipOverlayBinding) object;
                // Only field id 0 of the overlay sets bit 0x1. Any other field id returns false
                // and leaves dirtyFlags unchanged, as does any localFieldId other than 0 or 1.
                if (fieldId == 0) {
                    synchronized(this) {
                            dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
            case 1 : {
                final MediaItemBinding changedMedia = (MediaItemBinding) object;
                return onChangeCmnMedia(fieldId);
            }
        }
        return false;
    }

    public final boolean onChangeCmnMedia(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Example: fieldId 0 turns a dirtyFlags of 0 into 2, while fieldId 3 falls
                        // through and returns false.
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run, so a change they report during
            // executeBindingsOn sets a fresh bit instead of being wiped.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(cmnMedia);
        executeBindingsOn(feedClipOverlay);
    }
}
