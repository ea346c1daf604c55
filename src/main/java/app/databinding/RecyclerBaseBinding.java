/*
 * Holds the views of a list screen: a root constraint layout, a recycler view, top and bottom
 * frames with view stubs, a content frame, a title and two dividers. The stubs are held as
 * ViewStubProxy, so their layouts are inflated only when asked for. Mapping the views is left to
 * subclasses, and no local fields are tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import jp.zallelix.app.view.AntennaRecyclerView;
import jp.zallelix.app.view.AppConstraintLayout;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppTextView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppConstraintLayout rootLayout;

  @NonNull
  public final AppFrameLayout topFrame;

  @NonNull
  public final AppFrameLayout bottomFrame;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AntennaRecyclerView recyclerView;

  /**
   * A ViewStubProxy remains valid after its stub inflates, so callers can still reach the inflated
   * view or binding through it.
   */
  @NonNull
  public final ViewStubProxy topStub;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ViewStubProxy bottomStub;

  @NonNull
  public final View bottomDivider;

  public RecyclerBaseBinding(Object _bindingComponent, View _root, View dividerView,
      AppConstraintLayout rootLayout, AppFrameLayout topFrame, AppFrameLayout bottomFrame,
      AppTextView titleText, AntennaRecyclerView recyclerView, ViewStubProxy topStub,
      FrameLayout contentFrame, ViewStubProxy bottomStub, View bottomDivider) {
    super(_bindingComponent, _root, 0);
    this.dividerView = dividerView;
    this.rootLayout = rootLayout;
    this.topFrame = topFrame;
    this.bottomFrame = bottomFrame;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.topStub = topStub;
    this.contentFrame = contentFrame;
    this.bottomStub = bottomStub;
    this.bottomDivider = bottomDivider;
  }
}
