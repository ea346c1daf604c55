/*
 * Binds a notification settings screen inside a ConstraintLayout root: a header, two spinners with
 * labels, a send button and a touch-hold frame. It has no variables, so the constructor only maps
 * the views once, passes five of them to the base class and schedules a rebind that just clears
 * the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;

public final class NotificationSettingsBinding extends NotificationSettingsBindingBase {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Seven ids fill slots 1 to 7; with the root at 0 this gives the 8 slots mapped below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_page_header, 1);
    sViewsWithIds.put(R.id.notification_delay_label, 2);
    sViewsWithIds.put(R.id.notification_delay_secs, 3);
    sViewsWithIds.put(R.id.notification_send_button, 4);
    sViewsWithIds.put(R.id.notification_type_label, 5);
    sViewsWithIds.put(R.id.notification_type, 6);
    sViewsWithIds.put(R.id.layout_touch_hold, 7);
  }

  public long mDirtyFlags = -1L;

  public NotificationSettingsBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  // Maps the layout's views once and hands them to the base binding.
  private NotificationSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base takes views in its own order, not slot order: header slot 1, touch-hold 7, delay
    // spinner 3, send button 4, type spinner 6.
    super(bindingComponent, root, (AppFrameLayout) bindings[1], (FrameLayout) bindings[7], (Spinner) bindings[3], (Button) bindings[4], (Spinner) bindings[6]);
    TextView delayLabel = (TextView) bindings[2];
    TextView typeLabel = (TextView) bindings[5];
    ((ConstraintLayout) bindings[0]).setTag(null);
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
        // Bit 1 is the only dirty flag and stays set until executeBindings runs.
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
    // No fields are observed, so changes are never handled here.
    return false;
  }
}
