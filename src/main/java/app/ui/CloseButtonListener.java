/*
 * Click handler for a page's background close area: it logs a built-in "close_bg" tap against the
 * host page's URI, then asks the host to dismiss using the click event.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.fragment.ManagedFragment;
import app.ui2.ChannelActionEvent;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;

public final class CloseButtonListener extends ViewActions.ViewCallbackBase {
    public final ActionHost owner;
    public CloseButtonListener(ActionHost owner, ManagedFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void onViewClick(@NonNull View view, @NonNull ChannelActionEvent event) {
        // The only difference from DismissButtonListener is this logged name, "close_bg" rather
        // than "close".
        BehaviorTracker.getInstance().trackBuiltInTap(owner.getPageUri(), "close_bg", null, null);
        owner.handleDismiss(event);
    }
}
