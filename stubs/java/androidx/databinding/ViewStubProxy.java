// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, which no registry serves here).
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

/**
 * Holds a ViewStub of a binding until it is inflated, then the inflated view and, when the
 * stub's layout is a binding layout, its binding.
 */
public class ViewStubProxy {
    private ViewStub viewStub;
    private ViewDataBinding binding;
    private ViewDataBinding containingBinding;
    private View root;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // Unlike the library's proxy, this callback neither passes the inflation on to a
                // caller's listener nor invalidates and re-executes the containing binding, and a
                // missing containing binding just binds with a null component.
                binding = DataBindingUtil.bind(containingBinding == null ? null : containingBinding.bindingComponent,
                        inflated, stub.getLayoutResource());
                root = inflated;
                ViewStubProxy.this.viewStub = null;
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    /** The stub, or null once it has been inflated. */
    public ViewStub getViewStub() {
        return viewStub;
    }

    /** Whether the stub has been inflated. */
    public boolean isInflated() {
        return root != null;
    }

    /** The inflated view, or null before inflation. */
    public View getRoot() {
        return root;
    }

    /** The binding of the inflated layout, or null before inflation or for a plain layout. */
    public ViewDataBinding getBinding() {
        return binding;
    }
}
