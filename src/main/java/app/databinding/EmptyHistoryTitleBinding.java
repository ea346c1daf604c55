/*
 * Binds a layout whose root ConstraintLayout contains one id-mapped label for an empty history
 * title. There are no variables or observables, so after the constructor tags the root and
 * invalidates, executeBindings only clears the single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class EmptyHistoryTitleBinding extends SimpleLayoutBindingBase {
  @Nullable
  public static final SparseIntArray viewIndexes = new SparseIntArray();

  /**
   * Holds -1 until the constructor's invalidateAll sets 0x1, and returns to 0 once executeBindings
   * runs.
   */
  public long dirtyFlags = -1l;

  static {
    // The label takes slot 1 after the root at slot 0, so mapBindings is sized 2.
    viewIndexes.put(R.id.label_empty_history_title, 1);
  }

  public EmptyHistoryTitleBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    super(bindingComponent, root);
    // Slot 0 is the root ConstraintLayout. Clearing its tag comes before setRootTag marks the root
    // with this binding.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, null, viewIndexes);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1l;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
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
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

}
