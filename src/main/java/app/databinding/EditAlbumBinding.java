/*
 * Binds the album edit screen, which has no variables or observable fields: a static id map lets
 * mapBindings locate ten views, these fill the base fields, and dirtyFlags only records whether a
 * rebind is due. invalidateAll sets one bit and schedules a rebind, and executeBindings just
 * clears it, so this binding never writes to the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class EditAlbumBinding extends EditAlbumBindingBase  {

    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.layout_page_header, 1);
        viewIds.put(R.id.scroll_edit_album, 2);
        viewIds.put(R.id.layout_edit_album_head_divider, 3);
        viewIds.put(R.id.label_edit_album_title, 4);
        viewIds.put(R.id.label_edit_album_title_cnt, 5);
        viewIds.put(R.id.layout_edit_album_title_divider, 6);
        viewIds.put(R.id.input_edit_album_title, 7);
        viewIds.put(R.id.layout_edit_album_progress, 8);
        viewIds.put(R.id.progress_edit_album_loading, 9);
        viewIds.put(R.id.layout_touch_hold, 10);
    }

    public EditAlbumBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {

        // The array has 11 slots, with the root at 0 and views 1 to 10 from viewIds; no include
        // table is passed, so there are no child bindings.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIds));
    }

    private EditAlbumBinding(View root, androidx.databinding.DataBindingComponent bindingComponent, final Object[] bindings) {

        // Arguments follow the base constructor's order, not slot order: slot 7,
        // input_edit_album_title, becomes titleInput, and slot 2 becomes scrollView.
        super(bindingComponent, root, (android.widget.EditText)bindings[7], (android.widget.TextView)bindings[4], (android.widget.TextView)bindings[5], (android.widget.FrameLayout)bindings[8], (jp.zallelix.app.view.AppFrameLayout)bindings[1], (android.widget.FrameLayout)bindings[10], (android.widget.ScrollView)bindings[2]);

        ((androidx.constraintlayout.widget.ConstraintLayout)bindings[0]).setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) { return true; }

    public long dirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {

            if (dirtyFlags != 0) { return true; }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) { dirtyFlags = 0x1L; }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int id, @Nullable Object o, int i) { return false; }

    @Override
    public final void executeBindings() {

        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
