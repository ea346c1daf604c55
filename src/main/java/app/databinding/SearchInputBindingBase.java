/*
 * Exposes the search bar's delete, execute and favorite buttons and the keyword EditText as final
 * fields, set once by the subclass; no local fields are observed.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.zallelix.app.view.AppImageView;
import jp.zallelix.app.view.FollowButton;

public abstract class SearchInputBindingBase extends ViewDataBinding {
  @NonNull
  public final AppImageView deleteButton;

  @NonNull
  public final AppImageView execButton;

  @NonNull
  public final FollowButton favoriteButton;

  @NonNull
  public final EditText searchInput;

  /**
   * deleteButton and execButton are both AppImageView, so their argument order must match the
   * subclass's casts.
   */
  public SearchInputBindingBase(Object _bindingComponent, View _root,
      AppImageView deleteButton, AppImageView execButton, FollowButton favoriteButton,
      EditText searchInput) {
    super(_bindingComponent, _root, 0);
    this.deleteButton = deleteButton;
    this.execButton = execButton;
    this.favoriteButton = favoriteButton;
    this.searchInput = searchInput;
  }
}
