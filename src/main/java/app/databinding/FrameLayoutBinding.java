/*
 * Binds a layout that is only a FrameLayout root with no ids, variables or expressions; the
 * constructor tags the root and schedules one rebind, which just clears the dirty flag.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class FrameLayoutBinding extends SimpleBaseBinding {

  public long mDirtyFlags = -1L;

  public FrameLayoutBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    super(bindingComponent, root);
    // One slot only: with no include or id table, the array holds just the root, which the cast
    // below requires to be a FrameLayout.
    final Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
    ((FrameLayout) bindings[0]).setTag(null);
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
        // A single bit is enough, since there is nothing to bind.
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
    return false;
  }
}
