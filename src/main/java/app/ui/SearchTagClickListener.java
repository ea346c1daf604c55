/*
 * Click handler bound to one tag string. Each click asks the parent SupportFragment to open a
 * preview for that tag, passing true as the second argument.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.fragment.ManagedFragment;
import app.ui2.ViewActions;

public final class SearchTagClickListener extends ViewActions.ViewClickBase {
  public final SupportFragment parent;
  public final String tag;

  public SearchTagClickListener(SupportFragment parent, ManagedFragment owner, String tag) {
    super(owner);
    this.parent = parent;
    this.tag = tag;
  }

  @Override
  public final void onClick(@NonNull View v) {
    parent.openPreview(tag, true);
  }
}
