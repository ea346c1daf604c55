/*
 * Binds the empty favorites placeholder, which has no variables or observable fields: mapBindings
 * only resolves its views, and dirtyFlags records whether a rebind is scheduled; executeBindings
 * simply clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class EmptyFavoriteAlbumBinding extends SimpleLayoutBindingBase  {

    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.img_empty_favorite_album, 1);
        viewIds.put(R.id.label_empty_favorite_album_header, 2);
        viewIds.put(R.id.label_empty_favorite_album_footer, 3);
    }

    public EmptyFavoriteAlbumBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {

        // Four slots: the RelativeLayout root at 0, and the image and two labels at 1 to 3 from
        // viewIds; those three are located but not kept in any field.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIds));
    }

    private EmptyFavoriteAlbumBinding(View root, androidx.databinding.DataBindingComponent bindingComponent, final Object[] bindings) {

        super(bindingComponent, root);

        ((android.widget.RelativeLayout)bindings[0]).setTag(null);
        // After the root's plain tag is cleared, setRootTag attaches this binding to the root so
        // it can be looked up from the view.
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) { return true; }

    /**
     * Starts with every bit set, so it counts as pending before the first pass.
     */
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
