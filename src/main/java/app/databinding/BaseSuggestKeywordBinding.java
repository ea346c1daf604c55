/*
 * Keeps a follow button, an arrow image and a word label for a suggested-keyword row. The
 * constructor stores each view once, and the fields stay fixed for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.FollowButton;

public abstract class BaseSuggestKeywordBinding extends ViewDataBinding {
  @NonNull
  public final FollowButton unfollowButton;

  @NonNull
  public final AppImageView arrowImage;

  @NonNull
  public final TextView wordText;

  public BaseSuggestKeywordBinding(Object _bindingComponent, View _root,
      FollowButton unfollowButton, AppImageView arrowImage, TextView wordText) {
    super(_bindingComponent, _root, 0);
    this.unfollowButton = unfollowButton;
    this.arrowImage = arrowImage;
    this.wordText = wordText;
  }
}
