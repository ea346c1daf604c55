/*
 * Binds a scrolling dialog with a header, main section, item list and footer buttons. mapBindings
 * locates 15 views by id plus the root, and the private constructor casts them into the
 * ScrollDialogBinding fields in that base's order. No data is bound; dirtyFlags only records
 * whether a rebind pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class LaunchAppBinding extends ScrollDialogBinding {

    @Nullable
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        // Slots 1 to 15 by layout id; slot 0 is the root FrameLayout.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.root_background, 1);
        viewIds.put(R.id.root, 2);
        viewIds.put(R.id.content_scroller, 3);
        viewIds.put(R.id.content, 4);
        viewIds.put(R.id.header_date, 5);
        viewIds.put(R.id.header_title, 6);
        viewIds.put(R.id.main, 7);
        viewIds.put(R.id.main_title, 8);
        viewIds.put(R.id.main_body, 9);
        viewIds.put(R.id.main_image, 10);
        viewIds.put(R.id.items, 11);
        viewIds.put(R.id.footer, 12);
        viewIds.put(R.id.settings, 13);
        viewIds.put(R.id.close, 14);
        viewIds.put(R.id.launch_app, 15);
    }

    public LaunchAppBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        // 16 slots: the root plus the 15 ids above; null means no includes.
        this(root, bindingComponent,
                ViewDataBinding.mapBindings(bindingComponent, root, 16, null, viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private LaunchAppBinding(final View root, final DataBindingComponent bindingComponent, final Object[] os) {
        // Order follows ScrollDialogBinding: close (slot 14) comes first and settings (slot 13)
        // last, while slot 12 is not among the arguments.
        super(bindingComponent, root, (Button) os[14], (LinearLayout) os[4], (ScrollView) os[3],
                (TextView) os[5], (TextView) os[6], (LinearLayout) os[11], (Button) os[15], (LinearLayout) os[7],
                (TextView) os[9], (ImageView) os[10], (TextView) os[8], (LinearLayout) os[2], (ImageView) os[1],
                (Button) os[13]);
        RelativeLayout footer = (RelativeLayout) os[12];
        FrameLayout rootLayout = (FrameLayout) os[0];
        // The root FrameLayout from slot 0 has its binding tag cleared.
        rootLayout.setTag(null);
        this.setRootTag(root);
        // Schedules the first rebind after all fields are set.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Resetting the flag is all this pass does.
            this.dirtyFlags = 0L;
        }
        return;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, means a pass is due.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets 1 and schedules executeBindings.
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable final Object variable) {
        // No variables are declared; the id and value are ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        // No local fields are observed.
        return false;
    }
}
