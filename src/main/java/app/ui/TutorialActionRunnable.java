/*
 * Action that, when performed with a ChannelActionEvent, calls the tutorial fragment's runAction
 * with flag false and no built-in name. The tutorial therefore closes without the SessionManager
 * showTutorial call or a built-in tracking event.
 */
package app.ui;

import androidx.annotation.NonNull;

import app.fragment.ManagedFragment;
import app.ui2.ChannelActionEvent;
import app.ui2.ViewActions;

public final class TutorialActionRunnable extends ViewActions.ViewCallbackAction {
  public final TutorialFragment fragment;
  public final boolean flag;

  public TutorialActionRunnable(TutorialFragment fragment, ManagedFragment owner) {
    super(owner);
    this.fragment = fragment;
    this.flag = false;
  }

  @Override
  public final void performWith(@NonNull ChannelActionEvent event) {
    fragment.runAction(flag, event, null);
  }
}
