/*
 * Click handler that, on every click, creates a new PagePreviewHandler inner instance of the given
 * SupportFragment around the stored button-pair binding and submits it. The ManagedFragment goes
 * to the ViewClickBase superclass.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.databinding.ButtonPairBaseBinding;
import app.fragment.ManagedFragment;
import app.ui2.ViewActions;

public final class HelpClickListener extends ViewActions.ViewClickBase {
  public final SupportFragment parent;
  public final ButtonPairBaseBinding listener;

  public HelpClickListener(SupportFragment parent, ManagedFragment owner, ButtonPairBaseBinding listener) {
    super(owner);
    this.parent = parent;
    this.listener = listener;
  }

  @Override
  public final void onClick(@NonNull View v) {
    // A new handler is created per click, so no handler state carries over between clicks.
    parent.new PagePreviewHandler(listener).submit();
  }

}
