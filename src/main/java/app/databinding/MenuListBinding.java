/*
 * Binds the menu list layout by mapping six views with ids into slots 1 to 6 beneath a FrameLayout
 * root in slot 0: an icon, a label, a base frame, a header placeholder, a recycler list and a
 * cover. The binding keeps none of them in fields of its own. It holds one pending flag that
 * invalidateAll raises and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppRecyclerView;

public final class MenuListBinding extends SimpleLayoutBindingBase {

    /**
     * Guarded by this; the value -1 lasts only until the constructor's invalidateAll sets it to 1.
     */
    public long dirtyFlags = -1;

    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        // Each id's value is its index in the bindings array; slot 0 stays reserved for the root.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.img_flow_home_icon, 1);
        viewIdMap.put(R.id.item_flow_label, 2);
        viewIdMap.put(R.id.layout_menu_list_base, 3);
        viewIdMap.put(R.id.header_place_holder, 4);
        viewIdMap.put(R.id.recycler_list_channel, 5);
        viewIdMap.put(R.id.cover_layout, 6);
    }

    /**
     * Seven slots: slot 0 for the root plus one per viewIdMap entry. An id mapped past the last
     * slot would not fit the array, so this count must grow with the map.
     */
    public MenuListBinding(@NonNull View rootView, @Nullable DataBindingComponent bindingComponent) {
        // views are mapped before the super constructor runs
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 7, null, viewIdMap));
    }

    private MenuListBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView);
        // The casts verify view classes at construction. layout_menu_list_base must be an
        // AppFrameLayout and recycler_list_channel an AppRecyclerView, or a ClassCastException is
        // thrown.
        final FrameLayout coverLayout = (FrameLayout) bindings[6];
        final FrameLayout headerPlaceHolder = (FrameLayout) bindings[4];
        final ImageView imgFlowHomeIcon = (ImageView) bindings[1];
        final TextView itemFlowLabel = (TextView) bindings[2];
        final AppFrameLayout layoutMenuListBase = (AppFrameLayout) bindings[3];
        final AppRecyclerView recyclerListChannel = (AppRecyclerView) bindings[5];
        final FrameLayout menuListRoot = (FrameLayout) bindings[0];
        menuListRoot.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
