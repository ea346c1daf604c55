/*
 * Binds the config item row by mapping a label, two edit fields and a switch into five slots under
 * a LinearLayout root. None of these views is kept in a field here. The binding's work is limited
 * to tagging the root and tracking a single pending flag through invalidateAll and
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class ConfigItemBinding extends SimpleBaseBinding {

    public long dirtyFlags = -1;

    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.config_item_label, 1);
        viewIdMap.put(R.id.config_item_text, 2);
        viewIdMap.put(R.id.config_item_number, 3);
        viewIdMap.put(R.id.config_item_switch, 4);
    }

    public ConfigItemBinding(@NonNull View rootView, @Nullable DataBindingComponent bindingComponent) {
        // views are mapped before the super constructor runs
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 5, null, viewIdMap));
    }

    private ConfigItemBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView);
        // The casts still check each mapped view's type: a view under one of these ids that is a
        // different class throws ClassCastException here. An id absent from the layout leaves its
        // slot null, which passes the cast.
        final TextView configItemLabel = (TextView) bindings[1];
        final EditText configItemNumber = (EditText) bindings[3];
        final Switch configItemSwitch = (Switch) bindings[4];
        final EditText configItemText = (EditText) bindings[2];
        final LinearLayout configItemRoot = (LinearLayout) bindings[0];
        configItemRoot.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Setting the flag to 1 before requestRebind makes hasPendingBindings report true
            // until executeBindings sets it back to 0.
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
