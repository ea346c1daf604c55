/*
 * Binds a channel list screen's views to a ListHeaderBinding. mapBindings fills 21 slots from the
 * tables below, with the included layout_channel_feed_header bound as a MediaHeaderBinding in slot
 * 2 and the progress_stub ViewStub in slot 17 wrapped as hintAnchor. State is dirtyFlags plus two
 * child bindings: the header, and the stub's binding, which exists only after inflation.
 * executeBindings runs the header and, when present, the stub's binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AntennaRecyclerView;
import jp.zallelix.app.view.AppFrameLayout;

public final class ChannelListBinding2 extends ListHeaderBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * 0x1 marks a whole-object change in the header and 0x2 a full invalidation; it starts at -1
     * until the constructor's invalidateAll writes 2.
     */
    public long dirtyFlags = -1L;

    static {
        // 21 slots; the one include puts layout_channel_feed_header inside the slot 1 view and its
        // binding in slot 2.
        includedLayouts
                = new IncludedLayouts(21);
        includedLayouts.setIncludes(1,
                new String[] {"layout_channel_feed_header"}, new int[] {2}, new int[] {R.layout.layout_channel_feed_header});
        // Slots 3 to 20 by layout id; the constructor's casts read these same numbers.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.guide_top, 3);
        viewIds.put(R.id.content_root, 4);
        viewIds.put(R.id.background, 5);
        viewIds.put(R.id.list_background, 6);
        viewIds.put(R.id.recycler_list_channel, 7);
        viewIds.put(R.id.cover_footer_panel, 8);
        viewIds.put(R.id.cover_footer_content, 9);
        viewIds.put(R.id.cover_footer_image, 10);
        viewIds.put(R.id.cover_footer_title, 11);
        viewIds.put(R.id.cover_footer_brand, 12);
        viewIds.put(R.id.cover_footer_brand_icon, 13);
        viewIds.put(R.id.cover_footer_brand_text, 14);
        viewIds.put(R.id.cover_footer_arrow, 15);
        viewIds.put(R.id.layout_sub_progress, 16);
        viewIds.put(R.id.progress_stub, 17);
        viewIds.put(R.id.layout_channel_feed_wrap, 18);
        viewIds.put(R.id.menu_header_home_icon, 19);
        viewIds.put(R.id.menu_header_label, 20);
    }

    public ChannelListBinding2(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        this(root, bindingComponent,
                ViewDataBinding.mapBindings(bindingComponent, root, 21, includedLayouts, viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private ChannelListBinding2(final View root, final DataBindingComponent bindingComponent, final Object[] os) {
        // Arguments follow the ListHeaderBinding constructor's order: slot 17 is wrapped in a
        // ViewStubProxy instead of cast, and slot 0, the root, comes last.
        super(bindingComponent, root, (View) os[5], (ImageView) os[15], (ImageView) os[13], (TextView) os[14],
                (RelativeLayout) os[9], (ImageView) os[10], (FrameLayout) os[8], (TextView) os[11],
                (Guideline) os[3], (MediaHeaderBinding) os[2], (View) os[18], (FrameLayout) os[16], (View) os[6],
                (AppFrameLayout) os[1], (ImageView) os[19], (TextView) os[20],
                new ViewStubProxy((ViewStub) os[17]), (AntennaRecyclerView) os[7], (ConstraintLayout) os[0]);
        AppFrameLayout contentRoot = (AppFrameLayout) os[4];
        LinearLayout coverFooterBrand = (LinearLayout) os[12];
        // Links the header to this binding so the header's rebind requests pass through here.
        this.setContainedBinding(header);
        this.mainLayout.setTag(null);
        // When the stub inflates, its binding is created with this binding's component.
        this.hintAnchor.setContainingBinding(this);
        this.coverFrame.setTag(null);
        this.setRootTag(root);
        // Runs after every field is set, since it invalidates the header and schedules the first
        // rebind.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Cleared before the children run, so a change they report meanwhile is kept.
            this.dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(header);
        // getBinding stays null until the stub is inflated; before then only the header has work.
        if (hintAnchor.getBinding() != null) {

            ViewDataBinding.executeBindingsOn(hintAnchor.getBinding());
        }
        return;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flags are 0.
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs, so any pending 0x1 is absorbed into the full rebind.
            this.dirtyFlags = 2;
        }
        this.header.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        // Local field 0 is handled as the header; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderInclude((MediaHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderInclude(final MediaHeaderBinding HeaderInclude, final int fieldId) {
        // field id 0 means every property changed
        if (fieldId == 0) {
            synchronized (this) {
                // With flags at 2, this OR gives 3; a change to one header property (fieldId not
                // 0) leaves them alone.
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header shares this lifecycle owner.
        header.setLifecycleOwner(lifecycleOwner);
    }
}
