/*
 * Binds an empty-clip layout of one image and two labels. The views are located, but nothing is
 * bound to them, so the class only tracks whether a rebind pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class EmptyClipBinding extends SimpleLayoutBindingBase {

    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * Only zero versus nonzero matters: -1 at first, 1 after invalidateAll, 0 after
     * executeBindings.
     */
    public long dirtyFlags = -1L;

    static {
        // Slots 1 to 3 hold the image, title and contents views found by id.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.img_empty_clip, 1);
        viewIds.put(R.id.label_empty_clip_title, 2);
        viewIds.put(R.id.label_empty_clip_contents, 3);
    }

    public EmptyClipBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        // Four slots, with the root in slot 0; null means the layout has no includes.
        this(root, bindingComponent,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private EmptyClipBinding(final View root, final DataBindingComponent bindingComponent, final Object[] os) {
        // SimpleLayoutBindingBase takes only the component and the root.
        super(bindingComponent, root);
        ImageView imgEmptyClip = (ImageView) os[1];
        TextView labelEmptyClipContents = (TextView) os[3];
        TextView labelEmptyClipTitle = (TextView) os[2];
        ConstraintLayout constraintLayout = (ConstraintLayout) os[0];
        // Drops the binding tag that mapBindings used to find the root.
        constraintLayout.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty and schedules its first rebind.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass; no view values are set.
            this.dirtyFlags = 0L;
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
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit and asks for executeBindings to be scheduled.
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable final Object variable) {
        // No variables are declared, so any id is accepted and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        // No observable fields are handled, so nothing can change.
        return false;
    }
}
