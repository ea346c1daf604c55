/*
 * Binds a FrameLayout that includes one media item layout and passes every binding step on to that
 * child. The constructor maps the two slots, registers the child and marks everything dirty;
 * executeBindings clears this binding's flags, then runs the child. Bit 0x1 records a change
 * reported by the child, and bit 0x2 a full invalidation.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;

public final class MediaContainerBinding extends MediaContainerBindingBase {
  @Nullable
  public static final IncludedLayouts sIncludes;

  static {
    // Two slots: the root at 0 and the included media binding at 1, declared as an include on the
    // root.
    sIncludes = new IncludedLayouts(2);
    sIncludes.setIncludes(0,
        new String[] {"layout_cmn_media"},
        new int[] {1},
        new int[] {R.layout.layout_cmn_media});
  }

  public long mDirtyFlags = -1L;

  public MediaContainerBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // No id table is needed, because the only entry besides the root is the include.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
  }

  // Maps the layout's views once and hands them to the base binding.
  private MediaContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (MediaItemBinding) bindings[1]);
    ((FrameLayout) bindings[0]).setTag(null);
    setContainedBinding(this.mediaLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(mediaLayout);
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The child is checked after this binding's own flags, outside the lock.
    if (mediaLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // The child is invalidated too, so a full rebind reaches its views as well.
    mediaLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            MediaItemBinding changedMedia = (MediaItemBinding) object;
            // Only field id 0 on local field 0 dirties this binding; other ids return false and
            // leave the flags unchanged.
            if (fieldId == 0) {
              synchronized(this) {
                  mDirtyFlags |= 0x1L;
              }
              return true;
            }
            return false;
    }
    return false;
  }

  @Override
  public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The child gets the same owner, so its observers follow this binding's lifecycle.
    mediaLayout.setLifecycleOwner(lifecycleOwner);
  }
}
