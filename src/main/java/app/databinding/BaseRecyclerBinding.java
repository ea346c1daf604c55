/*
 * Exposes a container, a recycler list and a progress stub. A subclass locates each in the
 * inflated layout, and the constructor stores it once.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AntennaRecyclerView;

public abstract class BaseRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AntennaRecyclerView recyclerView;

  /**
   * This is a ViewStubProxy rather than a view because the stub's contents exist only after it
   * inflates, so callers reach them through the proxy.
   */
  @NonNull
  public final ViewStubProxy progressStub;

  public BaseRecyclerBinding(Object _bindingComponent, View _root, FrameLayout container,
      AntennaRecyclerView recyclerView, ViewStubProxy progressStub) {
    super(_bindingComponent, _root, 0);
    this.container = container;
    this.recyclerView = recyclerView;
    this.progressStub = progressStub;
  }
}
