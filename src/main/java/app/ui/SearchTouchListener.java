/*
 * Search screen touch listener. It consumes the touch while the owner can't show a dialog.
 * Otherwise, if the search list lacks focus, it hides the keyboard, focuses that list and consumes
 * the touch.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.view.KeyboardUtils;

public final class SearchTouchListener implements View.OnTouchListener {
  public final SearchFeedFragment owner;

  public SearchTouchListener(SearchFeedFragment owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    boolean z = false;
    if (!owner.canShowDialog(false)) {
      return true;
    }
    if (!owner.binding.recyclerSearch.hasFocus()) {
      KeyboardUtils.hideKeyboard(owner.getHostActivity());
      owner.binding.recyclerSearch.requestFocus();
      z = true;
    }
    return z;
  }

}
