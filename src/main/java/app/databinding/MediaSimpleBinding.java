/*
 * Binds a compact media row with a logo, a name, an arrow and an unfollow button. mapBindings
 * locates 5 views by id plus the root, and the constructor passes them to FollowHeaderBinding. No
 * variables or observed fields exist, so the rest of the class only sets and clears one dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AlbumRoundImageView;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.FollowButton;

public final class MediaSimpleBinding extends FollowHeaderBinding {

    @Nullable
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        // Slots 1 to 5; slot 0 is the root.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.layout_media_simple_logo, 1);
        viewIds.put(R.id.img_media_simple_logo, 2);
        viewIds.put(R.id.txt_media_simple_name, 3);
        viewIds.put(R.id.img_media_arrow, 4);
        viewIds.put(R.id.btn_media_unfollow, 5);
    }

    public MediaSimpleBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        // Six slots and no includes.
        this(root, bindingComponent,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private MediaSimpleBinding(final View root, final DataBindingComponent bindingComponent, final Object[] os) {
        // The base order starts with the unfollow button (slot 5) and the arrow (slot 4), then the
        // logo image, the logo frame and the name text.
        super(bindingComponent, root, (FollowButton) os[5], (AppImageView) os[4], (AlbumRoundImageView) os[2],
                (FrameLayout) os[1], (TextView) os[3]);
        ConstraintLayout constraintLayout = (ConstraintLayout) os[0];
        // Clears the binding tag the root carried for mapBindings.
        constraintLayout.setTag(null);
        this.setRootTag(root);
        // Last step, once the fields are set: mark dirty and schedule a rebind.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is set on the views; only the flag is reset.
            this.dirtyFlags = 0L;
        }
        return;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, because the flag starts at
            // -1 and invalidateAll sets 1.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // A single bit, since there is nothing finer to track.
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable final Object variable) {
        // Ignores the id and the value and returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        // No local fields, so this returns false.
        return false;
    }
}
