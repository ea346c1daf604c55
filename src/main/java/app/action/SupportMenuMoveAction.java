/*
 * Opens SupportFragment with no arguments as a fragment move; toString returns a fixed name.
 */
package app.action;

import app.fragment.ManagedFragment;
import app.ui.SupportFragment;

/**
 * サポートメニュー画面へのページ遷移タスク
 */
public final class SupportMenuMoveAction extends FragmentAction {
    public SupportMenuMoveAction(ManagedFragment fragment) {
        super(fragment);
    }

    @Override
    public ManagedFragment createFragment() {
        SupportFragment fragment = new SupportFragment();
        return fragment;
    }

    @Override
    public String toString() {
        return "SupportMenuMoveAction";
    }
}
