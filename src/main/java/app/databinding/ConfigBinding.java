/*
 * Binds a configuration screen with a scroll area and three buttons, but no variables or
 * expressions, so a rebind only clears the dirty flag. The views are looked up once in the
 * constructor; only the root LinearLayout is kept, in the base class field rootLayout.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;

public final class ConfigBinding extends LinearLayoutBindingBase {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Five ids take slots 1 to 5; with the root in slot 0 this gives the 6 slots requested from
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.config_scroll_base, 1);
    sViewsWithIds.put(R.id.config_scroll_layout, 2);
    sViewsWithIds.put(R.id.update_config_button, 3);
    sViewsWithIds.put(R.id.reset_config_input_button, 4);
    sViewsWithIds.put(R.id.initial_config_input_button, 5);
  }

  public long mDirtyFlags = -1L;

  public ConfigBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  // Maps the layout's views once and hands the root to the base binding.
  private ConfigBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (LinearLayout) bindings[0]);
    ScrollView scrollBase = (ScrollView) bindings[1];
    LinearLayout scrollLayout = (LinearLayout) bindings[2];
    Button initialConfigButton = (Button) bindings[5];
    Button resetConfigButton = (Button) bindings[4];
    Button updateConfigButton = (Button) bindings[3];
    // The root's view tag is cleared only after mapBindings has run, since mapping reads the
    // views' tags first.
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so it can be found from that view later.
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
        // With no variables, 1 is the only dirty bit; hasPendingBindings reports it until
        // executeBindings resets it to 0.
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
    // Nothing is observed, so no field change can dirty this binding.
    return false;
  }
}
