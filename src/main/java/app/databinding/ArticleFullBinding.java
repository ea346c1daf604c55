/*
 * Binds an article layout whose root ConstraintLayout holds two included layouts, a media layout
 * and a clip overlay, along with views found by id. The static tables tell mapBindings what goes
 * in each slot: slot 0 is the root, slots 1 and 2 are the included layouts' bindings, and slots 3
 * to 7 are the id-mapped views. The private constructor passes those slots to the base class.
 * Dirty state lives in dirtyFlags. Invalidation, pending checks, the lifecycle owner and execution
 * are each forwarded to both included bindings, so the whole tree rebinds together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppImageView;

public final class ArticleFullBinding extends FeedArticleBaseBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
  @Nullable
  public static final SparseIntArray viewIndexes;
  static {
    // Registers the two included layouts under the root (index 0), so that their bindings land in
    // slots 1 and 2 of the array mapBindings returns.
    sIncludes.setIncludes(0, 
        new String[] {"layout_cmn_media", "layout_feed_clip_overlay"},
        new int[] {1, 2},
        new int[] {R.layout.layout_cmn_media,
        R.layout.layout_feed_clip_overlay});
    // These ids fill slots 3 to 7, after the root and the included layouts, which is why
    // mapBindings is sized 8.
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.img_article_full, 3);
    viewIndexes.put(R.id.layout_article_full_movie_base, 4);
    viewIndexes.put(R.id.layout_img_wrap, 5);
    viewIndexes.put(R.id.layout_text_wap, 6);
    viewIndexes.put(R.id.wrap_margin_top, 7);
  }
  /**
   * Starts at -1 so every bit is set until the constructor's invalidateAll runs. Bit 0x1 marks a
   * change to local field 0, 0x2 a change to the media item, and 0x4 a full invalidation.
   */
  public long dirtyFlags = -1l;
  public ArticleFullBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // Delegates to the private constructor with the mapped array, whose indexes match the two
    // static tables above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, viewIndexes));
  }

  // the views are mapped once so the included bindings are created only once
  private ArticleFullBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts each slot to the type the base class expects: slots 1 and 2 are the included bindings,
    // and slots 3 to 6 are views.
    super(bindingComponent, root,
      (MediaItemBinding) bindings[1],
      (AppImageView) bindings[3],
      (FeedClipOverlayBinding) bindings[2],
      (AppFrameLayout) bindings[4],
      (AppFrameLayout) bindings[5],
      (AppFrameLayout) bindings[6]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Marking the included bindings as contained routes their rebind requests through this
    // binding.
    setContainedBinding(this.mediaBinding);
    setContainedBinding(this.overlayBinding);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Assigning 0x4 replaces any earlier bits. Any non-zero value makes hasPendingBindings
      // report true.
      dirtyFlags = 0x4l;
    }
    // The included bindings are invalidated too, so a full rebind also refreshes their views.
    mediaBinding.invalidateAll();
    overlayBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // A pending change in either included layout also counts as pending for this binding, even
    // when its own flags are 0.
    if (mediaBinding.hasPendingBindings()) {
      return true;
    }
    if (overlayBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mediaBinding.setLifecycleOwner(lifecycleOwner);
    overlayBinding.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Local field 0 sets bit 0x1 and local field 1 sets bit 0x2, but only when fieldId is 0. Any
   * other combination returns false, meaning no rebind is needed.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // field id 0 is BR._all
        if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags |= 0x1l;
          }
          return true;
        }
        return false;
      case 1 :
        return onChangeMediaItem(fieldId);
    }
    return false;
  }
  public final boolean onChangeMediaItem(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2l;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Clears all flags first, then runs the included bindings' pending work. This binding sets
      // no values of its own.
      this.dirtyFlags = 0;
    }
    executeBindingsOn(mediaBinding);
    executeBindingsOn(overlayBinding);
  }
}
