/*
 * Binds a LinearLayout holding a magazine title and a description text, mapped to slots 1 and 2.
 * There are no variables or observables, so the constructor only tags the root and schedules one
 * rebind, which clears the dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class MagazineTextBinding extends SimpleBaseBinding {
  @Nullable
  public static final SparseIntArray viewIndexes = new SparseIntArray();

  /**
   * Holds -1 until invalidateAll in the constructor sets 0x1. executeBindings then resets it to 0.
   */
  public long dirtyFlags = -1l;

  static {
    // With the root at slot 0 and these two ids at 1 and 2, mapBindings is sized 3.
    viewIndexes.put(R.id.text_magazine_title, 1);
    viewIndexes.put(R.id.text_magazine_description, 2);
  }

  public MagazineTextBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    super(bindingComponent, root);
    // Slot 0 is the root LinearLayout. Clearing its tag precedes setRootTag.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, null, viewIndexes);
    ((LinearLayout) bindings[0]).setTag(null);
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
