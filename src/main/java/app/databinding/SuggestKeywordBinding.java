/*
 * Binds a suggested-keyword row rooted in a ConstraintLayout. mapBindings collects four slots: the
 * root at 0, and the word text, arrow image and unfollow button at 1, 2 and 3 through viewIdMap.
 * The private constructor passes these to BaseSuggestKeywordBinding in reverse, 3, 2, 1, to match
 * its button, arrow, text order. With no variables, a rebind has nothing to apply and only resets
 * dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.FollowButton;

public final class SuggestKeywordBinding extends BaseSuggestKeywordBinding  {
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * -1L keeps hasPendingBindings true until the first executeBindings sets the flags to 0.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.text_suggest_keyword_word, 1);
        viewIdMap.put(R.id.img_suggest_keyword_arrow, 2);
        viewIdMap.put(R.id.btn_keyword_unfollow, 3);
    }

    public SuggestKeywordBinding(@NonNull final View root,
                                 @Nullable final DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    private SuggestKeywordBinding(@Nullable final DataBindingComponent bindingComponent,
                                  @NonNull final View root, final Object[] bindings) {
        super(bindingComponent, root, (FollowButton) bindings[3], (AppImageView) bindings[2],
                (TextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores the binding on the root view so it can be recovered from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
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
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are cleared under the same lock that invalidateAll uses, so a concurrent
        // invalidation either lands before the clear or leaves the flag set afterwards with a new
        // rebind requested.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
