/*
 * Binds a channel list row by finding its eleven id-tagged views and handing them to the channel
 * row base class. The layout has no variables or expressions, so a rebind only clears dirtyFlags.
 * invalidateAll, hasPendingBindings and executeBindings together track a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;
import jp.zallelix.app.view.SideRoundTextView;

public final class ChannelListBinding extends ChannelItemBaseBinding {
  @Nullable
  public static final SparseIntArray viewIndexes = new SparseIntArray();

  /**
   * Holds -1 until the constructor's invalidateAll narrows it to 0x1. executeBindings then resets
   * it to 0.
   */
  public long dirtyFlags = -1l;

  static {
    // Slot 0 is the outer ConstraintLayout and these ids fill slots 1 to 11, so mapBindings is
    // asked for 12 slots.
    viewIndexes.put(R.id.layout_visible_hide_background, 1);
    viewIndexes.put(R.id.layout_order_handle, 2);
    viewIndexes.put(R.id.img_channel_list_order, 3);
    viewIndexes.put(R.id.img_channel_logo, 4);
    viewIndexes.put(R.id.img_channel_home, 5);
    viewIndexes.put(R.id.layout_show_channel, 6);
    viewIndexes.put(R.id.text_channel_featured, 7);
    viewIndexes.put(R.id.text_channel_title, 8);
    viewIndexes.put(R.id.text_channel_description, 9);
    viewIndexes.put(R.id.link_show_channel, 10);
    viewIndexes.put(R.id.switch_visible_channel, 11);
  }

  public ChannelListBinding(@NonNull View root, @Nullable DataBindingComponent it) {
    // Each argument picks one slot from the mapped array. For example, the home image comes from
    // slot 5, and the order handle layout in slot 2 becomes channelRoot.
    super(it, root,
      (AppImageView) mapBindings(it, root, 12, null, viewIndexes)[5],
      (AppImageView) mapBindings(it, root, 12, null, viewIndexes)[3],
      (AppImageView) mapBindings(it, root, 12, null, viewIndexes)[4],
      (ConstraintLayout) mapBindings(it, root, 12, null, viewIndexes)[2],
      (FrameLayout) mapBindings(it, root, 12, null, viewIndexes)[6],
      (FrameLayout) mapBindings(it, root, 12, null, viewIndexes)[1],
      (AppTextView) mapBindings(it, root, 12, null, viewIndexes)[10],
      (SwitchCompat) mapBindings(it, root, 12, null, viewIndexes)[11],
      (AppTextView) mapBindings(it, root, 12, null, viewIndexes)[9],
      (SideRoundTextView) mapBindings(it, root, 12, null, viewIndexes)[7],
      (AppTextView) mapBindings(it, root, 12, null, viewIndexes)[8]);
    // The array is mapped again here to reach slot 0, the outer root, whose tag is cleared before
    // setRootTag attaches this binding to the root.
    final Object[] bindings = mapBindings(it, root, 12, null, viewIndexes);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, which only resets dirtyFlags.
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
    // Returns true for any variable id and stores nothing.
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
