/*
 * Binds the splash screen: mapBindings resolves fifteen views, covering the background, cover
 * panel and footer, next button, logo and progress area, and hands them to the base constructor,
 * with the progress ViewStub wrapped in a ViewStubProxy. With no variables or observable fields, a
 * rebind only clears dirtyFlags and then flushes whatever binding the stub produced once inflated.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class SplashBinding extends ListItemBindingBase  {

    @Nullable
    public static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.img_splash_bg, 1);
        viewIds.put(R.id.cover_panel, 2);
        viewIds.put(R.id.cover_image, 3);
        viewIds.put(R.id.cover_footer, 4);
        viewIds.put(R.id.cover_footer_icon, 5);
        viewIds.put(R.id.cover_footer_text, 6);
        viewIds.put(R.id.btn_next_wrapper, 7);
        viewIds.put(R.id.btn_next, 8);
        viewIds.put(R.id.btn_next_label, 9);
        viewIds.put(R.id.logo_panel, 10);
        viewIds.put(R.id.img_splash_logo, 11);
        viewIds.put(R.id.img_splash_logo_overlay, 12);
        viewIds.put(R.id.progress_panel, 13);
        viewIds.put(R.id.progress_stub, 14);
    }

    public SplashBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {

        // 15 slots: the root at 0 and views 1 to 14 from viewIds, with no includes.
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, viewIds));
    }

    private SplashBinding(View root, androidx.databinding.DataBindingComponent bindingComponent, final Object[] bindings) {

        // Slot 14 is a raw ViewStub; wrapping it in ViewStubProxy lets its layout be inflated
        // later and its binding be read through the proxy, and slot 0 is the FrameLayout root.
        super(bindingComponent, root, (android.widget.FrameLayout)bindings[8], (android.widget.TextView)bindings[9], (android.widget.FrameLayout)bindings[7], (android.widget.LinearLayout)bindings[4], (android.widget.ImageView)bindings[5], (androidx.appcompat.widget.AppCompatTextView)bindings[6], (android.widget.ImageView)bindings[3], (android.widget.LinearLayout)bindings[2], (android.widget.ImageView)bindings[1], (android.widget.ImageView)bindings[11], (android.widget.ImageView)bindings[12], (android.widget.FrameLayout)bindings[10], (android.widget.FrameLayout)bindings[13], new androidx.databinding.ViewStubProxy((android.view.ViewStub)bindings[14]), (android.widget.FrameLayout)bindings[0]);

        // Registers this binding as the stub's containing binding, so a binding created when the
        // stub inflates is tied to this one.
        stubHolder.setContainingBinding(this);
        frameBottom.setTag(null);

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
        // The proxy has no binding until the stub is inflated, so the null check skips it until
        // then; after that, each pass also flushes the inflated layout.
        if (stubHolder.getBinding() != null) ViewDataBinding.executeBindingsOn(stubHolder.getBinding());
    }
}
