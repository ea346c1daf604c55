/*
 * Binds a paragraph made of a title text and a sentence text under a LinearLayout root; with no
 * variables, a rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.zallelix.app.R;
import jp.zallelix.app.view.AppTextView;

public final class ParagraphTextBinding extends ParagraphTextBindingBase {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // The title takes slot 1 and the sentence slot 2; slot 0 is the root, which makes 3 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.text_detail_paragraph_title, 1);
    sViewsWithIds.put(R.id.text_detail_paragraph_sentence, 2);
  }

  public long mDirtyFlags = -1L;

  public ParagraphTextBinding(@NonNull final View root,
      @Nullable final DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  // Maps the layout's views once and hands them to the base binding.
  private ParagraphTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base wants the sentence first: slot 2 goes to sentenceText and slot 1 to titleText, and
    // a swap would still compile, since both are AppTextView.
    super(bindingComponent, root, (AppTextView) bindings[2], (AppTextView) bindings[1]);
    ((LinearLayout) bindings[0]).setTag(null);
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
        // 1 is the only bit used; hasPendingBindings stays true until executeBindings resets it.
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
    // No fields are observed, so field changes never dirty this binding.
    return false;
  }
}
