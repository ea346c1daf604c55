/*
 * Base for screens that handle a dismiss event from their close buttons and expose a public ready
 * flag.
 */
package app.ui;

import app.fragment.BaseFragment;
import app.ui2.ChannelActionEvent;

/**
 * A screen with close and close-background buttons; ready is cleared once a move away starts.
 */
public abstract class ActionHost extends BaseFragment {
    public boolean ready;

    public abstract void handleDismiss(ChannelActionEvent event);
}
