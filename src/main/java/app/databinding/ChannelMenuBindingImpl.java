/*
 * Builds the channel menu binding from an inflated view. mapBindings fills a 15-slot array using a
 * static table of view ids plus one included header layout, and the constructor casts each slot
 * into ChannelMenuBinding's field order. Dirty state lives in a single long guarded by this
 * object's lock: invalidateAll sets it, the header's change callback ORs into it, and
 * executeBindings clears it. Rebind work is passed on to the header binding and, once the progress
 * stub has been inflated, to the stub's binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppViewPager;
import jp.zallelix.app.view.MenuLinkButton;

public final class ChannelMenuBindingImpl extends ChannelMenuBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    // bit 0: header changed, bit 1: full rebind
    public long mDirtyFlags = -1L;
    static {
        // 15 slots: 0 is the root frame, 1 is the included header, and 2 to 14 are the views
        // listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The header layout is included inside the root view at slot 0 and lands in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_channel_feed_header"},
            new int[] {1},
            new int[] {R.layout.layout_channel_feed_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_root, 2);
        sViewsWithIds.put(R.id.menu_background, 3);
        sViewsWithIds.put(R.id.img_menu_blur_sub, 4);
        sViewsWithIds.put(R.id.img_menu_blur_main, 5);
        sViewsWithIds.put(R.id.btn_menu_search, 6);
        sViewsWithIds.put(R.id.btn_menu_settings, 7);
        sViewsWithIds.put(R.id.txt_menu_ch_description, 8);
        sViewsWithIds.put(R.id.btn_menu_favorite, 9);
        sViewsWithIds.put(R.id.btn_menu_my_clips, 10);
        sViewsWithIds.put(R.id.pager_channels, 11);
        sViewsWithIds.put(R.id.layout_channels_progress, 12);
        sViewsWithIds.put(R.id.progress_channels_stub, 13);
        sViewsWithIds.put(R.id.layout_touch_hold, 14);
    }

    public ChannelMenuBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ChannelMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in field order. For example, favoriteButton comes from slot 9 and
        // rootLayout from slot 0, so any change to the id table must be mirrored here.
        super(bindingComponent, root
            , (MenuLinkButton) bindings[9]
            , (MenuLinkButton) bindings[10]
            , (MenuLinkButton) bindings[6]
            , (ImageView) bindings[7]
            , (FrameLayout) bindings[2]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , (MediaHeaderBinding) bindings[1]
            , (FrameLayout) bindings[12]
            , (FrameLayout) bindings[0]
            , (FrameLayout) bindings[14]
            , (ConstraintLayout) bindings[3]
            , (AppViewPager) bindings[11]
            , new ViewStubProxy((ViewStub) bindings[13])
            , (TextView) bindings[8]
            );
        // Makes this binding the header's parent, so the header's rebind requests route here.
        setContainedBinding(this.channelFeedHeader);
        this.rootLayout.setTag(null);
        // Ties the stub to this binding, so the binding created when the stub inflates is linked
        // to this one.
        this.progressStub.setContainingBinding(this);
        setRootTag(root);
        // Starts with the full-rebind bit, so the first pass also runs the header.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so a pending header bit (0x1) is folded into the
                // full rebind (0x2).
                mDirtyFlags = 0x2L;
        }
        channelFeedHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The stub's binding is not checked here, so pending work inside an inflated progress view
        // does not make this return true.
        if (channelFeedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        channelFeedHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is observed. Field id 0 marks the header dirty; other ids return
                // false, so no rebind is requested.
                return onChangeChannelFeedHeader((MediaHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChannelFeedHeader(MediaHeaderBinding ChannelFeedHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Cleared first, under the lock, so a change arriving during the child passes sets a
            // new bit rather than being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(channelFeedHeader);
        // getBinding stays null until the stub inflates; the check skips the child pass in that
        // case.
        if (progressStub.getBinding() != null) {
            executeBindingsOn(progressStub.getBinding());
        }
    }
}
