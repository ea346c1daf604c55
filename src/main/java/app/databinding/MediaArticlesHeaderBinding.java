/*
 * Binds a media articles header row made of a logo, a divider and a sentence text inside a root
 * linear layout, mapping them into four slots for the superclass. It has no variables or observed
 * fields. Its state is a single flag that invalidateAll sets to 1 and executeBindings clears to 0,
 * and hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;

public final class MediaArticlesHeaderBinding extends ImageCellBinding {
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.img_media_articles_header_logo, 1);
        sparseIntArray.put(R.id.divider_media_articles_header, 2);
        sparseIntArray.put(R.id.text_media_articles_header_sentence, 3);
    }

    public MediaArticlesHeaderBinding(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // null means no included layouts; slot 0 is the root and slots 1 to 3 come from viewIdMap.
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIdMap));
    }

    // Receives the mapped views so they can be handed to the superclass constructor.
    private MediaArticlesHeaderBinding(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        // The superclass takes the views as divider, logo, root and text, so slots are passed as
        // 2, 1, 0, 3; the root linear layout becomes the row field.
        super(bindingComponent, view, (FrameLayout) bindings[2], (AppImageView) bindings[1], (LinearLayout) bindings[0],
                (TextView) bindings[3]);
        this.dirtyFlags = -1;
        // row is the root view, so this clears the root's tag before setRootTag attaches this
        // binding.
        this.row.setTag(null);
        setRootTag(view);
        // Replaces the -1 set above with 1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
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
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every change callback is reported as unhandled.
        return false;
    }
}
