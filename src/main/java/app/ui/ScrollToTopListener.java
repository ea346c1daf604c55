/*
 * Click listener that smoothly scrolls the channel feed list back to position 0, ignoring clicks
 * while the fragment is not resumed.
 */
package app.ui;

import android.view.View;

public final class ScrollToTopListener implements View.OnClickListener {
  public final ChannelFeedFragment fragment;

  public ScrollToTopListener(ChannelFeedFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    if (!fragment.isResumed()) {
      return;
    }
    
    fragment.binding.list.smoothScrollToPosition(0);
  }
}
