/*
 * Opens the developer screen: createFragment returns a fresh DevelopFragment with no arguments,
 * and toString returns a fixed name.
 */
package app.action;

import app.fragment.ManagedFragment;
import app.ui.DevelopFragment;

public final class DevelopMoveAction extends FragmentAction {
    public DevelopMoveAction(ManagedFragment fragment) {
        super(fragment);
    }

    @Override
    public ManagedFragment createFragment() {
        return new DevelopFragment();
    }

    @Override
    public String toString() {
        return "DevelopMoveAction";
    }
}
