/*
 * Binds a tab element whose root is a ConstraintLayout holding a guideline, a title and an image.
 * mapBindings returns four slots, the root at 0 and the three ids of viewIdMap at 1 to 3. Only the
 * root is passed on to ConstraintBase; the other three are cast and dropped. There are no
 * variables, so invalidateAll schedules a rebind whose only effect is clearing dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public final class TabElementBinding2 extends ConstraintBase {
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Nonzero from the start (-1L, with every bit set), so a binding that is built but not yet
   * executed always reports pending work.
   */
  public long dirtyFlags = -1L;

  static {
    viewIdMap.put(R.id.tab_element_guideline, 1);
    viewIdMap.put(R.id.txt_tab_element_title, 2);
    viewIdMap.put(R.id.img_tab_element_image, 3);
  }
  public TabElementBinding2(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // The 4 is one more than the highest index in viewIdMap, which is 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
  }
  private TabElementBinding2(@Nullable final DataBindingComponent bindingComponent,
        @NonNull final View root, final Object[] bindings) {
    super(bindingComponent, root, (ConstraintLayout) bindings[0]);
    // views mapped by id but not kept in fields; the casts only check their types
    AppImageView tabImage = (AppImageView) bindings[3];
    Guideline guideline = (Guideline) bindings[1];
    AppTextView tabTitle = (AppTextView) bindings[2];
    // Clears the root layout's tag now that mapping has read it; setRootTag then puts this binding
    // on the root.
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
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        // There are no expressions to evaluate, so a bind pass only marks the binding clean.
        // hasPendingBindings stays false until the next invalidateAll.
        this.dirtyFlags = 0;
    }
  }
}
