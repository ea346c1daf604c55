/*
 * Binds a set-album row whose root is a LinearLayout. mapBindings fills four slots, putting the
 * views listed in viewIdMap at 1 to 3. The private constructor passes two of those, plus the root
 * at slot 0, to BaseSetAlbumBinding. There are no variables, so binding only toggles dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.R;

public final class SetAlbumBinding extends BaseSetAlbumBinding {
  @Nullable
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * -1L marks the binding dirty from the start; invalidateAll sets it to 1, and executeBindings
   * sets it to 0.
   */
  public long dirtyFlags = -1L;

  static {
    viewIdMap.put(R.id.img_set_album_lock, 1);
    viewIdMap.put(R.id.label_set_album_name, 2);
    viewIdMap.put(R.id.img_set_album_chk, 3);
  }
  public SetAlbumBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // Four slots: 0 for the root, and 1 to 3 for the ids registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
  }
  private SetAlbumBinding(@Nullable final DataBindingComponent bindingComponent,
        @NonNull final View root, final Object[] bindings) {
    super(bindingComponent, root, (ImageView) bindings[3], (TextView) bindings[2],
        (LinearLayout) bindings[0]);
    // view mapped by id but not kept in a field; the cast only checks its type
    ImageView unusedImage = (ImageView) bindings[1];
    // container received slot 0, the root, so this clears the root's tag after mapping.
    this.container.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests the first rebind, once every field has been set.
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
    // Synchronized so that a flag change made by invalidateAll on another thread is seen here.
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
        this.dirtyFlags = 0;
    }
  }
}
