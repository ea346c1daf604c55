package app.action;

import app.fragment.VisibleStateFragment;

/**
 * Resolves the page key a home tab move goes on to, once its channel is selected, into the move
 * that opens that page from the selected channel.
 */
public final class FlingBehavior {
    public static MoveTask resolveTask(VisibleStateFragment fragment, String key) {
        return new PageMoveAction(fragment, key);
    }
}
