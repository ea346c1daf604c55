/*
 * Binds a progress layout whose root FrameLayout contains one id-mapped progress bar. There are no
 * variables or observables, so the binding's work is limited to tagging the root and clearing a
 * single dirty bit when executeBindings runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class DefaultProgressBinding extends SimpleBaseBinding {
  @Nullable
  public static final SparseIntArray viewIndexes = new SparseIntArray();

  /**
   * Holds -1 until the constructor's invalidateAll sets 0x1, and returns to 0 after
   * executeBindings.
   */
  public long dirtyFlags = -1l;

  static {
    // Slot 1 is the progress bar and slot 0 the root, giving mapBindings a size of 2.
    viewIndexes.put(R.id.default_progress_bar, 1);
  }

  public DefaultProgressBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    super(bindingComponent, root);
    // Slot 0 is the root FrameLayout. Its tag is cleared before setRootTag attaches this binding
    // to the root.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, null, viewIndexes);
    ((FrameLayout) bindings[0]).setTag(null);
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
