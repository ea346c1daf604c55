/*
 * Builds the social-login screen binding from an inflated layout whose root is a ConstraintLayout.
 * mapBindings returns twelve slots, 0 for the root and 1 to 11 from viewIdMap, and the private
 * constructor reorders them into BaseSnsLoginBinding's parameter order. Two mapped views, a
 * progress bar and a text view, are type-checked but not kept. The screen has no bound variables,
 * so its rebind cycle only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;

public final class SnsLoginBinding extends BaseSnsLoginBinding {
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.layout_page_header, 1);
        viewIdMap.put(R.id.textView, 2);
        viewIdMap.put(R.id.btn_fragment_login_top_login_facebook, 3);
        viewIdMap.put(R.id.label_fragment_login_top_login_facebook, 4);
        viewIdMap.put(R.id.btn_fragment_login_top_login_twitter, 5);
        viewIdMap.put(R.id.label_fragment_login_top_login_twitter, 6);
        viewIdMap.put(R.id.btn_fragment_login_top_login_google, 7);
        viewIdMap.put(R.id.label_fragment_login_top_login_google, 8);
        viewIdMap.put(R.id.layout_sns_login_progress, 9);
        viewIdMap.put(R.id.progress_sns_login_loading, 10);
        viewIdMap.put(R.id.layout_touch_hold, 11);
    }

    public SnsLoginBinding(@NonNull final View root,
                           @Nullable final DataBindingComponent bindingComponent) {
        // The 12 must exceed 11, the largest index in viewIdMap, or mapping would write past the
        // end of the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, viewIdMap));
    }

    private SnsLoginBinding(@Nullable final DataBindingComponent bindingComponent,
                            @NonNull final View root, final Object[] bindings) {
        // Traced through viewIdMap, the three buttons come from slots 3, 7 and 5 and their labels
        // from 4, 8 and 6, which gives facebook, google, twitter order in each group. Slot 1 is
        // the page header, 9 the progress layout and 11 the touch-hold layout.
        super(bindingComponent, root, (LinearLayout) bindings[3], (LinearLayout) bindings[7],
                (LinearLayout) bindings[5], (TextView) bindings[4], (TextView) bindings[8],
                (TextView) bindings[6], (AppFrameLayout) bindings[1], (FrameLayout) bindings[9],
                (FrameLayout) bindings[11]);
        // views mapped by id but not kept in fields; the casts only check their types
        ProgressBar loadingBar = (ProgressBar) bindings[10];
        TextView titleText = (TextView) bindings[2];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Tags the root with this binding after its mapping tag was cleared above, so later
        // lookups on the root return this instance.
        setRootTag(root);
        // Starts the first rebind only after all the views are stored.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Only schedules executeBindings; repeated calls before it runs lead to a single pass.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed, since the base passes 0 local fields, so no field change can ever
        // make this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
