/*
 * Binds a ConstraintLayout containing an image view and a body text. The two views are mapped by
 * id into slots 1 and 2 and passed to the image-body base class. There are no variables or
 * observables, so the binding tracks one dirty bit, which executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

/**
 * The image and body ids must resolve to ids present in this layout.
 */
public final class ImageBodyBinding2 extends ImageBodyBaseBinding {
  @Nullable
  public static final SparseIntArray viewIndexes = new SparseIntArray();

  /**
   * Holds -1 until the constructor's invalidateAll sets 0x1. executeBindings resets it to 0.
   */
  public long dirtyFlags = -1l;

  static {
    // The root is slot 0 and these two ids are slots 1 and 2, so mapBindings is sized 3.
    viewIndexes.put(R.id.image, 1);
    viewIndexes.put(jp.zallelix.app.R.id.body, 2);
  }

  public ImageBodyBinding2(@NonNull View root, @Nullable DataBindingComponent it) {
    // Arguments follow the base constructor's order: root, image from slot 1, body from slot 2,
    // then the component.
    super(root,
      (android.widget.ImageView) mapBindings(it, root, 3, null, viewIndexes)[1],
      (android.widget.TextView) mapBindings(it, root, 3, null, viewIndexes)[2],
      it);
    // Slot 0 is the root ConstraintLayout. Its tag is cleared before setRootTag attaches this
    // binding.
    final Object[] bindings = mapBindings(it, root, 3, null, viewIndexes);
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
