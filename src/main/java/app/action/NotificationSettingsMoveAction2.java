/*
 * Opens a new NotificationSettingsFragment. As a settings target it accepts being chained only
 * after a StaticWebViewMoveAction; for any other current task canChainAfter returns false.
 */
package app.action;

import app.fragment.ManagedFragment;
import app.ui.NotificationSettingsFragment;

public final class NotificationSettingsMoveAction2
        extends FragmentAction
        implements SettingsMoveAction.SettingsMoveTarget
{
    public NotificationSettingsMoveAction2(ManagedFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean canChainAfter(MoveTask current) {
        return current instanceof StaticWebViewMoveAction;
    }

    @Override
    public ManagedFragment createFragment() {
        return new NotificationSettingsFragment();
    }

    @Override
    public String toString() {
        return "NotificationSettingsMoveAction";
    }
}
