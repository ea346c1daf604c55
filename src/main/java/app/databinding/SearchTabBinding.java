/*
 * Binds a search screen's header, tab strip, pager, progress area and touch-hold layer to
 * PagerBinding, and wraps the progress_stub ViewStub as stubProgress. Bindings run on the stub's
 * child only after it is inflated. Otherwise the class keeps one dirty flag, as no variables or
 * fields are observed.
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

public final class SearchTabBinding extends PagerBinding {

    @Nullable
    public static final SparseIntArray viewIds;
    public long dirtyFlags = -1L;

    static {
        // Slots 1 to 7; slot 0 is the root ConstraintLayout.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.layout_page_header, 1);
        viewIds.put(R.id.layout_search_tab_divider, 2);
        viewIds.put(R.id.tab_search_list_tab, 3);
        viewIds.put(R.id.pager_searches, 4);
        viewIds.put(R.id.layout_search_fragment_progress, 5);
        viewIds.put(R.id.progress_stub, 6);
        viewIds.put(R.id.layout_touch_hold, 7);
    }

    public SearchTabBinding(@NonNull final View root, @Nullable final DataBindingComponent bindingComponent) {
        // Eight slots: the root plus the 7 ids above.
        this(root, bindingComponent,
                ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIds));
    }

    // Receives the views mapped from the layout so they can be handed to the base constructor.
    private SearchTabBinding(final View root, final DataBindingComponent bindingComponent, final Object[] os) {
        // Slot 6 is wrapped in a ViewStubProxy rather than cast; the rest follow PagerBinding's
        // parameter order, with the tab strip from slot 3 last.
        super(bindingComponent, root, (AppFrameLayout) os[1], (FrameLayout) os[5], (FrameLayout) os[2],
                (FrameLayout) os[7], (ViewPager) os[4], new ViewStubProxy((ViewStub) os[6]),
                (SmartTabLayout) os[3]);
        ConstraintLayout constraintLayout = (ConstraintLayout) os[0];
        constraintLayout.setTag(null);
        // A binding created when the stub inflates uses this binding's component.
        this.stubProgress.setContainingBinding(this);
        this.setRootTag(root);
        // Runs after stubProgress is wired, then schedules the first rebind.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Cleared under the lock before the stub's binding runs.
            this.dirtyFlags = 0L;
        }
        // Null until the stub is inflated, so before that the pass ends here.
        if (stubProgress.getBinding() != null) {

            ViewDataBinding.executeBindingsOn(stubProgress.getBinding());
        }
        return;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero flags, including the starting -1, mean a pass is due.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets the single bit and schedules executeBindings.
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable final Object variable) {
        // No variables are declared; true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        // Nothing is observed.
        return false;
    }
}
