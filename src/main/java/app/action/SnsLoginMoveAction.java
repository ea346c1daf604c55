/*
 * Opens SnsLoginFragment with no arguments. It is a SettingsMoveTarget and can directly follow
 * only a StaticWebViewMoveAction.
 */
package app.action;

import androidx.annotation.NonNull;

import app.fragment.ManagedFragment;
import app.ui.SnsLoginFragment;

public final class SnsLoginMoveAction extends FragmentAction implements SettingsMoveAction.SettingsMoveTarget {
    public SnsLoginMoveAction(@NonNull ManagedFragment fragment) {
        super(fragment);
    }

    @Override
    public ManagedFragment createFragment() {
        return new SnsLoginFragment();
    }

    @Override
    public boolean canChainAfter(MoveTask previous) {
        return (previous instanceof StaticWebViewMoveAction);
    }

    @Override
    public String toString() {
        return "SnsLoginMoveAction";
    }
}
