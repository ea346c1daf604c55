/*
 * Binds a layout made of several top-level views rather than one root, so it is built from a View
 * array. With no id map given, mapBindings walks all the roots and fills eighteen slots from
 * binding tags alone. The private constructor hands every slot, cast to its view type, to
 * ContentBase by position. Afterwards each view's tag is cleared and the binding is stored on the
 * roots.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.AppTextView;

public final class MultiImageItemBinding extends ContentBase {
  public long dirtyFlags = -1L;

  public MultiImageItemBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull
      final View[] roots) {
    // 18 is the slot count. The super call below uses every index from 0 to 17, so adding a tagged
    // view means raising this number.
    this(bindingComponent, roots,
        ViewDataBinding.mapBindings(bindingComponent, roots, 18, null, null));
  }
  private MultiImageItemBinding(@Nullable final DataBindingComponent bindingComponent,
        @NonNull final View[] roots, final Object[] bindings) {
    // roots[0] becomes the binding's root, so the array must hold at least one view or this
    // throws.
    super(bindingComponent, roots[0], (AppImageView) bindings[10], (AppImageView) bindings[7],
        (AppImageView) bindings[15], (View) bindings[2], (View) bindings[0], (View) bindings[4],
        (View) bindings[3], (View) bindings[1], (AppImageView) bindings[8],
        (AppImageView) bindings[5], (AppImageView) bindings[16], (AppImageView) bindings[13],
        (AppImageView) bindings[11], (AppTextView) bindings[9], (AppTextView) bindings[6],
        (AppTextView) bindings[17], (AppTextView) bindings[14], (AppTextView) bindings[12]);
    // The tags that mapBindings matched on are not needed once the views are held in fields, so
    // each one is reset to null.
    imageHero.setTag(null);
    imageBanner.setTag(null);
    imageBadge.setTag(null);
    viewDivider.setTag(null);
    viewSpacerTop.setTag(null);
    viewShadow.setTag(null);
    viewSpacerBottom.setTag(null);
    viewOverlay.setTag(null);
    imageAvatar.setTag(null);
    imageCover.setTag(null);
    imageIconThird.setTag(null);
    imageIconFirst.setTag(null);
    imageIconSecond.setTag(null);
    textFooter.setTag(null);
    textTitle.setTag(null);
    textSubtitle.setTag(null);
    textCaption.setTag(null);
    textDetail.setTag(null);
    // The View[] overload tags every root, so each root carries a reference to this binding.
    setRootTag(roots);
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
  }
}
