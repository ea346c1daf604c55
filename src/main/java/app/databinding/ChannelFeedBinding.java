/*
 * Binds a channel feed screen's views to a MediaHeaderBinding. The static tables tell
 * ViewDataBinding.mapBindings where each view and the included header layout land in a 21-slot
 * array, and the private constructor casts those slots into the base fields. No variables are
 * bound, so the only state is dirtyFlags plus the included header binding. hasPendingBindings,
 * invalidateAll, executeBindings and setLifecycleOwner each handle this binding first and then
 * pass the call on to headerInclude.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ogaclejapan.smarttablayout.AppSmartTabLayout;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppTextView;
import jp.zallelix.app.view.HeaderIndicatorView;

public final class ChannelFeedBinding extends MediaHeaderBinding {

    /**
     * Sized for the 21 binding slots; its one entry says the view in slot 1 includes
     * ch_tab_element_8, whose binding is placed in slot 2.
     */
    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * Bit 0x1 records a whole-object change in the header binding and 0x2 a full invalidation; -1
     * starts with every bit set until the constructor's invalidateAll writes 2. Guarded by the
     * lock on this.
     */
    public long dirtyFlags = -1L;

    static {
        includedLayouts
                = new IncludedLayouts(21);
        includedLayouts.setIncludes(1,
                new String[] {"ch_tab_element_8"}, new int[] {2}, new int[] {R.layout.ch_tab_element_8});
        // Slots 3 to 20 are for views found by id; the casts in the private constructor read the
        // same slot numbers, so both must change together.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.layout_ch_feed_additional, 3);
        viewIds.put(R.id.ch_feed_indicator, 4);
        viewIds.put(R.id.layout_ch_feed_navigation, 5);
        viewIds.put(R.id.layout_ch_feed_navigation_left, 6);
        viewIds.put(R.id.img_ch_feed_navigation_arrow_left, 7);
        viewIds.put(R.id.label_ch_feed_navigation_left, 8);
        viewIds.put(R.id.layout_ch_feed_navigation_right, 9);
        viewIds.put(R.id.img_ch_feed_navigation_arrow_right, 10);
        viewIds.put(R.id.label_ch_feed_navigation_right, 11);
        viewIds.put(R.id.layout_ch_feed_header, 12);
        viewIds.put(R.id.layout_btn_header_menu, 13);
        viewIds.put(R.id.btn_header_menu, 14);
        viewIds.put(R.id.layout_ch_header_name_base, 15);
        viewIds.put(R.id.img_ch_header_home_icon, 16);
        viewIds.put(R.id.txt_header_title, 17);
        viewIds.put(R.id.layout_ch_header_right_buttons_base, 18);
        viewIds.put(R.id.layout_ch_header_tab_base, 19);
        viewIds.put(R.id.tab_ch_header_tab, 20);
    }

    public ChannelFeedBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        this(root, bindingComponent,
                ViewDataBinding.mapBindings(bindingComponent, root, 21, includedLayouts, viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private ChannelFeedBinding(final View root, final DataBindingComponent bindingComponent, final Object[] os) {
        // Arguments follow the base constructor's order, not slot order: slot 16 comes first, and
        // slot 2 becomes the included ImageTextBinding.
        super(bindingComponent, root, (ImageView) os[16], (HeaderIndicatorView) os[4], (ImageView) os[10],
                (ImageView) os[7], (ImageView) os[14], (AppTextView) os[11], (AppTextView) os[8],
                (FrameLayout) os[13], (LinearLayout) os[3], (ConstraintLayout) os[12], (FrameLayout) os[0],
                (ConstraintLayout) os[5], (FrameLayout) os[6], (FrameLayout) os[9], (FrameLayout) os[15],
                (LinearLayout) os[18], (ConstraintLayout) os[19], (ConstraintLayout) os[1],
                (ImageTextBinding) os[2], (AppSmartTabLayout) os[20], (TextView) os[17]);
        // Clears the binding tags that mapBindings read on these two views.
        this.headerFrame.setTag(null);
        this.headerTitleLayout.setTag(null);
        // Links the header to this binding, so a rebind the header requests is routed through this
        // binding.
        this.setContainedBinding(headerInclude);
        this.setRootTag(root);
        // Last step, once every field is set: marks all dirty, invalidates the header and
        // schedules the first rebind.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Cleared under the lock before the header runs, so a change the header reports
            // meanwhile sets a new bit rather than being lost.
            this.dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(headerInclude);

        return;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The header is asked only when this binding's own flags are 0.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.headerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Writes 2 instead of OR-ing, so a stale 0x1 bit is dropped along with everything
            // else.
            this.dirtyFlags = 2;
        }
        this.headerInclude.invalidateAll();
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
        // Only local field 0, the header, is handled; any other id is reported as no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderInclude((ImageTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderInclude(final ImageTextBinding HeaderInclude, final int fieldId) {
        // field id 0 means every property changed
        if (fieldId == 0) {
            synchronized (this) {
                // Example: flags at 2 after invalidateAll become 3 here, and executeBindings
                // resets them to 0.
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the header the same lifecycle owner as this binding.
        headerInclude.setLifecycleOwner(lifecycleOwner);
    }
}
