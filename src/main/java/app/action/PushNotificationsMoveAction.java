/*
 * Opens the push-notification list in a NotificationListFragment, passing the panel id and a load
 * action through its arguments.
 */
package app.action;

import android.os.Bundle;
import android.text.TextUtils;

import app.fragment.ManagedFragment;
import app.scroll.ScrollPosition;
import app.ui.NotificationListFragment;

import jp.zallelix.app.application.AntennaApplication;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.SessionManager;

public final class PushNotificationsMoveAction extends FragmentAction {
    public final ScrollPosition initialPosition;
    public final int panelId;

    public PushNotificationsMoveAction(ManagedFragment fragment, int panelId) {
        super(fragment);
        this.initialPosition = null;
        this.panelId = panelId;
    }

    @Override
    public ManagedFragment createFragment() {
        int motion = NotificationListFragment.MOTION_NONE;

        Bundle args = new Bundle();
        // initialPosition is always null, because the constructor sets it that way, so this key is
        // not written as the code stands.
        if (initialPosition != null) {
            args.putSerializable("initial_position", initialPosition);
        }
        args.putInt("initial_panel_id", panelId);
        AntennaApplication application = AntennaApplication.getInstance();
        NodeAction action = SessionManager.instance.getAction("push_notifications");
        // The session's action for this list is used when it has a URI; a missing action or an
        // empty URI falls back to a new action that points at the built-in push_notifications
        // address.
        if (action == null || TextUtils.isEmpty(action.uri)) {
            action = new NodeAction();
            action.uri = "app://push_notifications";
        }
        args.putSerializable("load_action", action);
        NotificationListFragment f = new NotificationListFragment();

        f.setArguments(args);
        return f;
    }
}
