/*
 * Builds the support-menu screen binding, whose root is a ConstraintLayout and which includes a
 * ViewStub for a progress view. mapBindings fills eight slots from viewIdMap. The private
 * constructor passes the header, sub-progress, touch-hold and item-list views to ViewStubBase and
 * wraps the stub in a ViewStubProxy. executeBindings clears its own flags, then runs any binding
 * the stub has produced once inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;

public final class SupportMenuBinding extends ViewStubBase {
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public long dirtyFlags = -1L;

  static {
    viewIdMap.put(R.id.layout_page_header, 1);
    viewIdMap.put(R.id.layout_divider_support_menu, 2);
    viewIdMap.put(R.id.scroll_support_menu, 3);
    viewIdMap.put(R.id.list_support_menu_items, 4);
    viewIdMap.put(R.id.layout_sub_progress, 5);
    viewIdMap.put(R.id.progress_stub, 6);
    viewIdMap.put(R.id.layout_touch_hold, 7);
  }
  public SupportMenuBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    // Eight slots: 0 for the root, and 1 to 7 for the entries of viewIdMap, with slot 6 holding
    // the ViewStub.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
  }
  private SupportMenuBinding(@Nullable final DataBindingComponent bindingComponent,
        @NonNull final View root, final Object[] bindings) {
    super(bindingComponent, root, (AppFrameLayout) bindings[1], (FrameLayout) bindings[5],
        (FrameLayout) bindings[7], (LinearLayout) bindings[4],
        new ViewStubProxy((ViewStub) bindings[6]));
    // views mapped by id but not kept in fields; the casts only check their types
    FrameLayout dividerLayout = (FrameLayout) bindings[2];
    ScrollView supportMenuScroll = (ScrollView) bindings[3];
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Links the proxy to this binding. When the stub inflates, the proxy uses it to bind the
    // inflated layout, and getBinding then returns that child binding.
    this.stubProgress.setContainingBinding(this);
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
        this.dirtyFlags = 0;
    }
    // getBinding stays null until the stub has been inflated, so the child is only driven after
    // that.
    if (stubProgress.getBinding() != null) {
        // executeBindingsOn runs the child's pending bindings as part of this pass instead of
        // leaving them to a separate rebind.
        ViewDataBinding.executeBindingsOn(stubProgress.getBinding());
    }
  }
}
