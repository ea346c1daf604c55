/*
 * Binds an article layout whose ConstraintLayout root includes a media layout and a clip overlay
 * layout. mDirtyFlags is read and written under the binding's lock: bit 0x1 marks local field 0,
 * 0x2 the header include, and 0x4 a full invalidation. Invalidation, pending checks, the lifecycle
 * owner and execution are all passed on to both includes, so parent and children refresh together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public final class ArticleWideBinding extends ArticleBaseBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Seven slots in total. The two includes sit directly under the root in slot 0, and their
        // bindings land in slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0
            , new String[] {"layout_cmn_media", "layout_feed_clip_overlay"}
            , new int[] {1, 2}
            , new int[] {R.layout.layout_cmn_media, R.layout.layout_feed_clip_overlay});
    }
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views found by these ids take slots 3 to 6 of the mapped array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_article_wide, 3);
        sViewsWithIds.put(R.id.layout_img_wrap, 4);
        sViewsWithIds.put(R.id.layout_text_wap, 5);
        sViewsWithIds.put(R.id.wrap_margin_top, 6);
    }

    public ArticleWideBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ArticleWideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes leftLayout and slot 5 becomes rightLayout, so editing the id table above
        // changes which view each field gets.
        super(bindingComponent,root
        , (MediaItemBinding) bindings[1]
        , (AppImageView) bindings[3]
        , (FeedClipOverlayBinding) bindings[2]
        , (AppFrameLayout) bindings[4]
        , (AppFrameLayout) bindings[5]
        );
        // Makes this binding the parent of each include, so their rebinds run through this one.
        setContainedBinding(this.headerLayout);
        setContainedBinding(this.contentLayout);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Field initializers run after super returns, so this replaces the all-ones start value
        // with 0x4 and schedules the first rebind.
        invalidateAll();
    }

    // field id 0 stands for a change of every field of the included binding
    public final boolean onChangeHeaderLayout(int fieldId) {
        // Sets bit 0x2 and returns true so that a rebind is requested. Any other id changes
        // nothing and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so earlier bits are dropped; for example, 0x3 becomes
                // 0x4.
                mDirtyFlags = 0x4L;
        }
        headerLayout.invalidateAll();
        contentLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if any of its own bits is set, or if either include still has work; the
            // checks stop at the first hit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        if (contentLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
        contentLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and value without storing anything.
        return true;
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 sets bit 0x1, but only for fieldId 0. Local field 1 defers to
        // onChangeHeaderLayout, and other ids return false.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                return onChangeHeaderLayout(fieldId);
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the includes run. executeBindingsOn then executes each
            // include's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerLayout);
        executeBindingsOn(contentLayout);
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
