/*
 * Binds a tutorial screen by mapping six id-tagged views into slots 1 to 6. It passes the root at
 * slot 0 and five of those views to the search-fragment base class. The layout has no variables or
 * observables, so once the constructor tags the root and invalidates, executeBindings only clears
 * dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class TutorialBinding2 extends SearchFragmentBaseBinding {
  @Nullable
  public static final SparseIntArray viewIndexes = new SparseIntArray();

  /**
   * Holds -1 until the constructor's invalidateAll sets 0x1. executeBindings resets it to 0.
   */
  public long dirtyFlags = -1l;

  static {
    // These ids fill slots 1 to 6 after the root at 0, so mapBindings is sized 7.
    viewIndexes.put(R.id.layout_tutorial_base, 1);
    viewIndexes.put(R.id.layout_tutorial_content_base, 2);
    viewIndexes.put(R.id.video_view_wrapper, 3);
    viewIndexes.put(R.id.progress, 4);
    viewIndexes.put(R.id.btn_tutorial_ok, 5);
    viewIndexes.put(R.id.layout_touch_hold, 6);
  }

  public TutorialBinding2(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // Each argument is picked by slot: the OK button is slot 5, the touch-hold frame 6, the
    // tutorial base layout 1, the root ConstraintLayout 0, the progress bar 4 and the video
    // wrapper 3.
    super(bindingComponent, root,
      (android.widget.TextView) mapBindings(bindingComponent, root, 7, null, viewIndexes)[5],
      (android.widget.FrameLayout) mapBindings(bindingComponent, root, 7, null, viewIndexes)[6],
      (jp.zallelix.app.view.AppLinearLayout) mapBindings(bindingComponent, root, 7, null, viewIndexes)[1],
      (androidx.constraintlayout.widget.ConstraintLayout) mapBindings(bindingComponent, root, 7, null, viewIndexes)[0],
      (android.widget.ProgressBar) mapBindings(bindingComponent, root, 7, null, viewIndexes)[4],
      (android.widget.FrameLayout) mapBindings(bindingComponent, root, 7, null, viewIndexes)[3]);
    // Clears the tag on contentLayout before setRootTag attaches this binding to the root.
    contentLayout.setTag(null);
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
    // No observable fields are registered, so every change notification is reported as needing no
    // rebind.
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

}
