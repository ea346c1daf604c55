/*
 * Binds a search bar under a LinearLayout root, made of a keyword field and execute, delete and
 * favorite buttons. It has no variables, so the binding step only clears its dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.FollowButton;

public final class SearchInputBinding extends SearchInputBindingBase {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Four ids take slots 1 to 4 after the root, giving the 5 slots passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btn_cmp_search_exec, 1);
    sViewsWithIds.put(R.id.input_search_keyword, 2);
    sViewsWithIds.put(R.id.btn_cmp_search_delete, 3);
    sViewsWithIds.put(R.id.btn_cmp_search_favorite, 4);
  }

  public long mDirtyFlags = -1L;

  public SearchInputBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  // Maps the layout's views once and hands them to the base binding.
  private SearchInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order follows the base constructor, not slot order: delete slot 3, execute 1, favorite
    // 4, keyword field 2. The root then keeps its layout tag string, where the other bindings here
    // clear it to null.
    super(bindingComponent, root, (AppImageView) bindings[3], (AppImageView) bindings[1], (FollowButton) bindings[4], (EditText) bindings[2]);
    ((LinearLayout) bindings[0]).setTag("layout/cmp_search_input_0");
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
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
  public final void invalidateAll() {
    synchronized(this) {
        // Bit 1 is the only flag used; executeBindings resets it to 0.
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so changes never reach this binding.
    return false;
  }
}
