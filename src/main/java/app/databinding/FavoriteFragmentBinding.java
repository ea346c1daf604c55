/*
 * Binds a favorites screen with a ConstraintLayout root, handing a tab strip, a ViewPager, two
 * frames, a header AppFrameLayout and a progress ViewStub to FavoriteTabsBaseBinding. It has no
 * variables or observed fields. Its one dirty bit is set by invalidateAll and cleared by
 * executeBindings, which also runs the stub's binding once the stub has inflated one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;

public final class FavoriteFragmentBinding extends FavoriteTabsBaseBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // These ids fill slots 1 to 6 of the seven-slot array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_page_header, 1);
        sViewsWithIds.put(R.id.tab_favorite_list_tab, 2);
        sViewsWithIds.put(R.id.pager_favorite, 3);
        sViewsWithIds.put(R.id.layout_favorite_fragment_progress, 4);
        sViewsWithIds.put(R.id.progress_stub, 5);
        sViewsWithIds.put(R.id.layout_touch_hold, 6);
    }

    public FavoriteFragmentBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FavoriteFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By slot, touchLayout gets the layout_page_header view, progressLayout gets
        // layout_favorite_fragment_progress and contentFrame gets layout_touch_hold. The ViewStub
        // at slot 5 is wrapped in a ViewStubProxy.
        super(bindingComponent,root
        , (FrameLayout) bindings[4]
        , (AppFrameLayout) bindings[1]
        , (FrameLayout) bindings[6]
        , (ViewPager) bindings[3]
        , new ViewStubProxy((ViewStub) bindings[5])
        , (SmartTabLayout) bindings[2]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Links the stub to this binding, so a binding inflated from it is tied to this one.
        this.progressStub.setContainingBinding(this);
        setRootTag(root);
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
        // getBinding stays null until the stub inflates, so this check lets execution run before
        // the progress view exists.
        if ((progressStub.getBinding()) != null) {
            executeBindingsOn(progressStub.getBinding());
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
