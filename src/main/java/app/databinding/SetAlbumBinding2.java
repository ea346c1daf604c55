/*
 * Binds the album-selection panel by mapping the root frame and ten id-mapped views into an
 * 11-slot array. Seven of these are passed to the superclass: the background, the new and OK
 * buttons, the content root, the progress frame, the touch-hold frame and the list. It has no
 * variables or observed fields. Its only state is mDirtyFlags, which invalidateAll sets to 1 and
 * executeBindings clears to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class SetAlbumBinding2 extends ListPanelBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * 1 means a rebind is pending and 0 means none; -1 is set only during construction.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.background, 1);
        // The same map is filled through the static field and the local alias; both refer to one
        // SparseIntArray.
        sViewsWithIds.put(R.id.content_root, 2);
        sViewsWithIds.put(R.id.btn_set_album_ok, 3);
        sViewsWithIds.put(R.id.layout_set_album_base, 4);
        sViewsWithIds.put(R.id.title_set_album, 5);
        sViewsWithIds.put(R.id.btn_set_album_new, 6);
        sViewsWithIds.put(R.id.list_set_album, 7);
        sViewsWithIds.put(R.id.layout_set_album_progress, 8);
        sViewsWithIds.put(R.id.progress_set_album_loading, 9);
        sViewsWithIds.put(R.id.layout_touch_hold, 10);
    }

    public SetAlbumBinding2(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // null means no included layouts; slot 0 is the root frame and slots 1 to 10 come from
        // sViewsWithIds, which gives 11 slots.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    // Receives the mapped views so they can be handed to the superclass constructor.
    private SetAlbumBinding2(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // Slots are passed in the order the superclass expects (1, 6, 3, 2, 8, 10, 7), not in slot
        // order: e.g. the new button in slot 6 comes before the OK button in slot 3.
        super(bindingComponent, root, (FrameLayout) bindings[1], (TextView) bindings[6], (TextView) bindings[3],
                (ConstraintLayout) bindings[2], (FrameLayout) bindings[8], (FrameLayout) bindings[10],
                (ListView) bindings[7]);
        // -1 keeps the binding dirty until invalidateAll below sets the flag to 1.
        this.mDirtyFlags = -1;
        LinearLayout linearLayout = (LinearLayout) bindings[4];
        ProgressBar progressBar = (ProgressBar) bindings[9];
        TextView textView3 = (TextView) bindings[5];
        ((FrameLayout) bindings[0]).setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A single flag value is enough because nothing else can make this binding dirty.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the -1 set during construction, counts as pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, since no views depend on variables here.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every change callback returns false.
        return false;
    }
}
