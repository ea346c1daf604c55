/*
 * Opens the clips screen: createFragment returns a new ClipFragment each time, with no arguments
 * set, and toString returns a fixed name.
 */
package app.action;

import app.fragment.ManagedFragment;
import app.ui.ClipFragment;

public final class ClipsMoveAction extends FragmentAction {
    public ClipsMoveAction(ManagedFragment fragment) {
        super(fragment);
    }

    @Override
    public ManagedFragment createFragment() {
        return new ClipFragment();
    }

    @Override
    public String toString() {
        return "ClipsMoveAction";
    }
}
