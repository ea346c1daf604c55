/*
 * Binds a share dialog under a FrameLayout root: a header with a title, submit and cancel buttons,
 * a comment field with a count-limit text, a divider and a progress overlay. It holds no
 * variables. The constructor looks up all views once, clears the root tag and schedules a rebind
 * that just resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class SnsShareDialogBinding extends SimpleBaseBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Eleven ids fill slots 1 to 11, so with the root at 0 the table needs the 12 slots passed to
    // mapBindings; layout_touch_hold, for example, lands in slot 11.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_sns_share_dialog, 1);
    sViewsWithIds.put(R.id.layout_sns_share_header, 2);
    sViewsWithIds.put(R.id.btn_fragment_sns_share_submit, 3);
    sViewsWithIds.put(R.id.txt_fragment_sns_share_title, 4);
    sViewsWithIds.put(R.id.btn_fragment_sns_share_cancel, 5);
    sViewsWithIds.put(R.id.layout_divider_share, 6);
    sViewsWithIds.put(R.id.edt_fragment_sns_share_comment, 7);
    sViewsWithIds.put(R.id.txt_fragment_sns_share_count_limit, 8);
    sViewsWithIds.put(R.id.layout_sns_share_progress, 9);
    sViewsWithIds.put(R.id.progress_sns_share_loading, 10);
    sViewsWithIds.put(R.id.layout_touch_hold, 11);
  }

  public long mDirtyFlags = -1L;

  public SnsShareDialogBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    super(bindingComponent, root);
    // mapBindings runs after the super call, so the base class is built before any view is looked
    // up.
    final Object[] bindings = mapBindings(bindingComponent, root, 12, null, sViewsWithIds);
    Button cancelButton = (Button) bindings[5];
    Button submitButton = (Button) bindings[3];
    EditText commentText = (EditText) bindings[7];
    View dividerView = (View) bindings[6];
    ConstraintLayout dialogLayout = (ConstraintLayout) bindings[1];
    FrameLayout headerLayout = (FrameLayout) bindings[2];
    FrameLayout progressLayout = (FrameLayout) bindings[9];
    FrameLayout touchHoldLayout = (FrameLayout) bindings[11];
    ProgressBar loadingBar = (ProgressBar) bindings[10];
    TextView countLimitText = (TextView) bindings[8];
    TextView titleText = (TextView) bindings[4];
    ((FrameLayout) bindings[0]).setTag(null);
    // Stores this binding on the root view, after the root's own tag has been cleared.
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
        // Bit 1 is the only dirty flag; executeBindings sets it back to 0.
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
    // Nothing is observed, so every change report is ignored.
    return false;
  }
}
