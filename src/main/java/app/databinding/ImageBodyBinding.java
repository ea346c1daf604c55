/*
 * Binds a layout whose root is a RelativeLayout holding an image and a body text view. The public
 * constructor has ViewDataBinding.mapBindings collect the views into a three-slot array, placing
 * views by id through viewIdMap, and the private constructor hands slot 0 to the base class. The
 * layout has no variables, so a rebind only clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class ImageBodyBinding extends BaseRelativeBinding {
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Starts at -1L, with all 64 bits set, so hasPendingBindings reports true from construction.
   * invalidateAll then narrows it to 1, and executeBindings to 0.
   */
  public long dirtyFlags = -1L;

  static {
    viewIdMap.put(R.id.image, 1);
    viewIdMap.put(jp.zallelix.app.R.id.body, 2);
  }
  public ImageBodyBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // Three slots: index 0 for the root, and indexes 1 and 2 from viewIdMap.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
  }
  private ImageBodyBinding(@Nullable final DataBindingComponent bindingComponent,
        @NonNull final View root, final Object[] bindings) {
    super(bindingComponent, root, (RelativeLayout) bindings[0]);
    // views mapped by id but not kept in fields; the casts only check their types
    TextView bodyText = (TextView) bindings[2];
    ImageView image = (ImageView) bindings[1];
    // mapBindings has finished reading view tags, so the root's tag is cleared. setRootTag then
    // attaches this binding to the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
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
    // Accepts every variable id and stores nothing; the result is true whatever is passed.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  /**
   * There are no variables or expressions, so there are no view updates to make. Clearing the
   * flags is what makes hasPendingBindings return false afterwards.
   */
  @Override
  public final void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
