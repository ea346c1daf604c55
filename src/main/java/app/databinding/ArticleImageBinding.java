/*
 * Binds an article image layout whose root includes two child layouts, an overlay and a media
 * item, next to a title image and a wrapping frame. The constructor maps the views once, registers
 * both child bindings and marks everything dirty. executeBindings then clears this binding's flags
 * and runs each child's bindings in turn. The change handlers and invalidateAll share the dirty
 * bits in mDirtyFlags, and every access to them locks on this.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppImageView;

public final class ArticleImageBinding extends ArticleImageBindingBase {
  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Five binding slots in all: the includes declared on the root (slot 0) fill slots 1 and 2
    // with the overlay and media bindings, matched by layout name and layout id.
    sIncludes = new IncludedLayouts(5);
    sIncludes.setIncludes(0,
        new String[] {"layout_feed_clip_overlay", "layout_cmn_media"},
        new int[] {1, 2},
        new int[] {R.layout.layout_feed_clip_overlay, R.layout.layout_cmn_media});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_article_title_under_wide, 3);
    sViewsWithIds.put(R.id.layout_img_wrap, 4);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces it with 0x4 before any
   * binding runs.
   */
  public long mDirtyFlags = -1L;

  public ArticleImageBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  // Maps the layout's views once and hands them to the base binding.
  private ArticleImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (AppImageView) bindings[3], (FeedClipOverlayBinding) bindings[1], (FrameLayout) bindings[4], (MediaItemBinding) bindings[2]);
    setContainedBinding(this.clipOverlay);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setContainedBinding(this.mediaLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Only this binding's flags are cleared here; each child binding keeps and clears its own
      // when run below.
      mDirtyFlags = 0;
    }
    executeBindingsOn(clipOverlay);
    executeBindingsOn(mediaLayout);
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (clipOverlay.hasPendingBindings()) {
      return true;
    }
    if (mediaLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // 0x4 marks a full rebind, apart from 0x1 and 0x2, which onFieldChange sets for overlay
        // and media changes.
        mDirtyFlags = 0x4L;
    }
    clipOverlay.invalidateAll();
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
            FeedClipOverlayBinding changedOverlay = (FeedClipOverlayBinding) object;
            if (fieldId == 0) {
              synchronized(this) {
                  // A change with field id 0 on the overlay sets bit 0x1 and returns true; any
                  // other field id leaves the flags alone and returns false.
                  mDirtyFlags |= 0x1L;
              }
              return true;
            }
            return false;
        case 1 :
            MediaItemBinding changedMedia = (MediaItemBinding) object;
            // Media changes go to onChangeMedia, which sets bit 0x2 under the same rule.
            return onChangeMedia(fieldId);
    }
    return false;
  }
  public final boolean onChangeMedia(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Both children get the same owner, so their observers follow this binding's lifecycle.
    clipOverlay.setLifecycleOwner(lifecycleOwner);
    mediaLayout.setLifecycleOwner(lifecycleOwner);
  }
}
