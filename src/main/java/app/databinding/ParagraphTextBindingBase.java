/*
 * Keeps the paragraph's sentence and title views as final AppTextView fields, in the constructor's
 * sentence-then-title order, and observes no local fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppTextView;

public abstract class ParagraphTextBindingBase extends ViewDataBinding {
  @NonNull
  public final AppTextView sentenceText;

  @NonNull
  public final AppTextView titleText;

  public ParagraphTextBindingBase(Object _bindingComponent, View _root,
      AppTextView sentenceText, AppTextView titleText) {
    super(_bindingComponent, _root, 0);
    this.sentenceText = sentenceText;
    this.titleText = titleText;
  }
}
