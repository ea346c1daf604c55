/*
 * Click handler for a page's close button: it logs a built-in "close" tap against the host page's
 * URI, then asks the host to dismiss using the click event.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.fragment.ManagedFragment;
import app.ui2.ChannelActionEvent;
import app.ui2.ViewActions;
import app.view.BehaviorTracker;

public final class DismissButtonListener extends ViewActions.ViewCallbackBase {
    public final ActionHost owner;
    public DismissButtonListener(ActionHost owner, ManagedFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void onViewClick(@NonNull View view, @NonNull ChannelActionEvent event) {
        // Apart from this logged name, the dismiss path is the same as in CloseButtonListener.
        BehaviorTracker.getInstance().trackBuiltInTap(owner.getPageUri(), "close", null, null);
        owner.handleDismiss(event);
    }
}
