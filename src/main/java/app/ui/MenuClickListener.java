package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.fragment.ManagedFragment;
import app.ui2.ChannelActionEvent;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;

public final class MenuClickListener extends ViewActions.ViewCallbackBase {
  public final ChannelFeedFragment fragment;

  public MenuClickListener(ChannelFeedFragment fragment, ManagedFragment owner) {
    super(owner);
    this.fragment = fragment;
  }

  @Override
  public final void onViewClick(@NonNull View view, @NonNull ChannelActionEvent event) {
    // Tracking is done before handleAction, so the move is logged even if handling the action
    // changes screens.
    BehaviorTracker.getInstance().trackNormalMove(fragment, "menu", "app://menu");
    fragment.channelHost.handleAction(event);
  }
}
