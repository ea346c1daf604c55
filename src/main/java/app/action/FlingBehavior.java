/*
 * Two shared instances stand for the two behaviours and are picked through Companion by
 * action_type. resolveTask builds a PageMoveAction for the key whichever behaviour applies.
 */
package app.action;

import app.fragment.VisibleStateFragment;
import jp.zallelix.app.data.NodeAction;

/**
 * Resolves the page key a home tab move goes on to, once its channel is selected, into the move
 * that opens that page from the selected channel. An instance is the move behaviour of an
 * action_type: normal_move opens an in-app page (whose server URL the session keeps under the
 * page uri), webview and browser_move open the web.
 */
public final class FlingBehavior {
    public static final Companion Companion = new Companion();
    private static final FlingBehavior PAGE = new FlingBehavior(true);
    private static final FlingBehavior WEB = new FlingBehavior(false);

    /**
     * True for normal_move; false for webview and browser_move.
     */
    public final boolean pageMove;

    private FlingBehavior(boolean pageMove) {
        this.pageMove = pageMove;
    }

    /** The page uri the session maps to a server URL; null for web moves, which need none. */
    public String getActionUrl(NodeAction action) {
        return pageMove ? action.uri : null;
    }

    public boolean requiresPageUri() {
        return pageMove;
    }

    public static final class Companion {
        /** Null for an unknown action_type. */
        public FlingBehavior fromActionType(String actionType) {
            // actionType must not be null, because a Java switch on a null String throws
            // NullPointerException.
            switch (actionType) {
                case "normal_move":
                    return PAGE;
                case "webview":
                case "browser_move":
                    return WEB;
                default:
                    return null;
            }
        }
    }

    /**
     * Static and independent of any instance: the key is passed as the page URI, just as
     * ActionFactory passes a URI.
     */
    public static MoveTask resolveTask(VisibleStateFragment fragment, String key) {
        return new PageMoveAction(fragment, key);
    }
}
