/*
 * Binds a magazine detail layout made of an image, an unfollow button and an included
 * layout_feed_clip_overlay bound as FeedClipOverlayBinding. mapBindings fills 4 slots, and the
 * constructor hands them to ImageBaseBinding and links the overlay as a contained binding. Pending
 * checks, invalidation, execution and the lifecycle owner all reach the overlay after this
 * binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;

public final class MagazineBinding extends ImageBaseBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * 0x1 marks a whole-object overlay change and 0x2 a full invalidation; -1 at construction.
     */
    public long dirtyFlags = -1L;

    static {
        // Four slots; the root in slot 0 includes the overlay layout, whose binding goes to slot
        // 1.
        includedLayouts
                = new IncludedLayouts(4);
        includedLayouts.setIncludes(0,
                new String[] {"layout_feed_clip_overlay"}, new int[] {1}, new int[] {R.layout.layout_feed_clip_overlay});
        // The image goes in slot 2 and the unfollow button in slot 3.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.img_detail_magazine_image, 2);
        viewIds.put(R.id.btn_magazine_unfollow, 3);
    }

    public MagazineBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        this(root, bindingComponent,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private MagazineBinding(final View root, final DataBindingComponent bindingComponent, final Object[] os) {
        // ImageBaseBinding takes the unfollow button (slot 3) before the image (slot 2), then the
        // overlay.
        super(bindingComponent, root, (AppImageView) os[3], (AppImageView) os[2], (FeedClipOverlayBinding) os[1]);
        // Links the overlay to this binding so the overlay's rebind requests pass through here.
        this.setContainedBinding(clipOverlay);
        ConstraintLayout constraintLayout = (ConstraintLayout) os[0];
        constraintLayout.setTag(null);
        this.setRootTag(root);
        // Invalidates the overlay too and schedules the first rebind.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Reset under the lock before the overlay runs, so overlay changes made during the
            // pass are kept.
            this.dirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(clipOverlay);

        return;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Asked only when this binding's own flags are clear.
        if (this.clipOverlay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites with 2, dropping any 0x1.
            this.dirtyFlags = 2;
        }
        this.clipOverlay.invalidateAll();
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
        // Local field 0 is the overlay; other ids mean no change.
        switch (localFieldId) {
            case 0 :
                return onChangeClipOverlay((FeedClipOverlayBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClipOverlay(final FeedClipOverlayBinding ClipOverlay, final int fieldId) {
        // field id 0 means every property changed
        if (fieldId == 0) {
            synchronized (this) {
                // Example: 2 becomes 3 here; executeBindings later resets it to 0.
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the overlay the same owner.
        clipOverlay.setLifecycleOwner(lifecycleOwner);
    }
}
