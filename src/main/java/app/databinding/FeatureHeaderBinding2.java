/*
 * Binds a feature header layout with a LinearLayout root, looking up nine views by id and passing
 * them to FeatureHeaderBaseBinding. It has no variables or observed fields. invalidateAll sets its
 * single dirty bit 0x1 and schedules a rebind, and executeBindings only clears the bit.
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
import jp.zallelix.app.view.AlbumRoundImageView;
import jp.zallelix.app.view.AppImageView;

public final class FeatureHeaderBinding2 extends FeatureHeaderBaseBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // These ids take slots 1 to 9 of a ten-slot array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_feature_header, 1);
        sViewsWithIds.put(R.id.img_feature_header, 2);
        sViewsWithIds.put(R.id.layout_wrap, 3);
        sViewsWithIds.put(R.id.text_feature_header_subtitle, 4);
        sViewsWithIds.put(R.id.text_feature_header_sentence, 5);
        sViewsWithIds.put(R.id.layout_feature_header_brand_base, 6);
        sViewsWithIds.put(R.id.layout_feature_header_logo, 7);
        sViewsWithIds.put(R.id.img_feature_header_logo, 8);
        sViewsWithIds.put(R.id.text_feature_header_name, 9);
    }

    public FeatureHeaderBinding2(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FeatureHeaderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By slot, imageView gets img_feature_header, albumImage gets img_feature_header_logo,
        // frameLayout gets layout_feature_header, brandLayout gets the brand base, logoFrame gets
        // layout_feature_header_logo and wrapLayout gets layout_wrap. The three text views come
        // from slots 4, 5 and 9.
        super(bindingComponent,root
        , (AppImageView) bindings[2]
        , (AlbumRoundImageView) bindings[8]
        , (FrameLayout) bindings[1]
        , (LinearLayout) bindings[6]
        , (FrameLayout) bindings[7]
        , (FrameLayout) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[9]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        // Ties the root view to this binding after its mapping tag has been cleared.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction, or from any invalidateAll, until executeBindings
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
