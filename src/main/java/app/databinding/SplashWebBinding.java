/*
 * Binds a splash and web layout, passing a root FrameLayout, a ViewStub wrapped as a proxy, a
 * ConstraintLayout, an icon image and a web container frame to ArticleLayoutBindingBase. It has no
 * variables or observed fields. Its dirty bit 0x1 is set by invalidateAll and cleared by
 * executeBindings, which also executes the stub's binding once inflation has produced one.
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

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;

public final class SplashWebBinding extends ArticleLayoutBindingBase  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // These ids take slots 1 to 5 of a six-slot array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webview_container, 1);
        sViewsWithIds.put(R.id.fragment_container, 2);
        sViewsWithIds.put(R.id.movie_player, 3);
        sViewsWithIds.put(R.id.splash_stub, 4);
        sViewsWithIds.put(R.id.splash_stub_icon, 5);
    }

    public SplashWebBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private SplashWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ViewStub handed over is the view at slot 3, whose id is movie_player. The
        // ConstraintLayout is slot 4, whose id is splash_stub.
        super(bindingComponent,root
        , (FrameLayout) bindings[0]
        , new ViewStubProxy((ViewStub) bindings[3])
        , (ConstraintLayout) bindings[4]
        , (AppImageView) bindings[5]
        , (FrameLayout) bindings[1]
        );
        this.container.setTag(null);
        // Links the base's progressStub to this binding, so a binding inflated from it is tied to
        // this one.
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
        // Skipped while getBinding is null, which stays true until the stub inflates.
        if ((progressStub.getBinding()) != null) {
            executeBindingsOn(progressStub.getBinding());
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
