/*
 * A one-shot builder: create takes the fragment and the action, withData or withPanel adds the
 * context, and build picks the MoveTask by action_type. Whenever the inputs cannot make a move,
 * build returns null.
 */
package app.action;

import androidx.annotation.Nullable;

import app.fragment.ManagedFragment;
import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeData;

/**
 * Builds the move task for a node action from its action type: a page, channel or panel move, a
 * full-screen movie when the data asks for one, a web view or a browser move. Other types (buildin,
 * tracking, popup, review) are run by their own handlers, so nothing is built for them.
 */
public final class ActionFactory {
    public final ManagedFragment fragment;
    public final NodeAction action;
    /**
     * Set by both withData and withPanel; whichever runs last wins.
     */
    public NodeData data;
    public int position;
    public int panelId;

    public ActionFactory(ManagedFragment fragment, NodeAction action) {
        this.fragment = fragment;
        this.action = action;
    }

    public static ActionFactory create(ManagedFragment fragment, NodeAction action) {
        return new ActionFactory(fragment, action);
    }

    /** The data the action was taken on and its position in the list. */
    public ActionFactory withData(NodeData data, int position) {
        this.data = data;
        this.position = position;
        return this;
    }

    /** The data of the panel the action belongs to and the panel's id. */
    public ActionFactory withPanel(NodeData data, int panelId) {
        this.data = data;
        this.panelId = panelId;
        return this;
    }

    @Nullable
    public MoveTask build() {
        NodeAction action = this.action;
        // A missing fragment, action or type gives no task rather than an exception.
        if (fragment == null || action == null || action.action_type == null) return null;
        // Read once up front, because normal_move, webview and browser_move all branch on it.
        String uri = action.openWebURLString();
        switch (action.action_type) {
            case "normal_move":
                // The movie check comes first, so a movie action with a URI still plays full
                // screen.
                if (action.isFullMovieRequired(data)) {
                    return new FullMovieMoveAction(fragment, data, action, position);
                }
                if (uri != null) {
                    // Channel URIs switch the home tab; any other URI opens its page.
                    if (AppRoute.Companion.parseChannel(uri) != null) {
                        return new HomeTabMoveAction(fragment, uri, null);
                    }
                    return new PageMoveAction(fragment, uri);
                }
                // Without a URI the move goes to a panel of the current list.
                int panel = action.panel_id != 0 ? action.panel_id : panelId;
                return panel != 0 ? new PanelMoveAction(fragment, panel) : null;
            case "webview":
                // webview and browser_move both need a URI; without one nothing is built.
                return uri != null ? new WebViewMoveAction(fragment, uri, action.webview_title, null) : null;
            case "browser_move":
                return uri != null ? new BrowserMoveAction(fragment, uri) : null;
            default:
                return null;
        }
    }
}
