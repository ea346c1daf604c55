/*
 * Shows the list of followed magazines, with its own empty layout and a content URI from the
 * session's "my_follow_magazine" action. It reports itself as following. When told an item is now
 * followed, it records an analytics event with the magazine title and reloads the current URI
 * keeping the list's state. On creation it queues a background data task before the base class is
 * set up.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Date;

import app.channel.ui.NodeActionBinder;
import app.fragment.NodeActivityHost;
import app.view.AnalyticsTracker;
import jp.zallelix.app.R;
import jp.zallelix.app.application.AntennaApplication;
import jp.zallelix.app.application.AppContext;
import jp.zallelix.app.data.DataTask;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;
import jp.zallelix.app.data.SessionManager;

public class MagazineFollowFragment extends NodeFragment implements NodeActionBinder.FollowStateListener {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutId() {
        return R.layout.layout_magazine_follow_empty;
    }

    @Override
    public boolean isFollowing() {
        return true;
    }

    @Override
    public String getEmptyUri(Bundle data) {
        NodeAction action = SessionManager.instance.getAction("my_follow_magazine");
        // Falls back to the fixed app URI when the action is missing or its uri is null or empty.
        return action != null && !TextUtils.isEmpty(action.uri) ? action.uri : "app://my_follow/magazine";
    }

    @Override
    public void onResult(NodeComponent item, boolean following) {
        // An unfollow result does nothing here; only a new follow leads to tracking and the
        // reload.
        if (following) {
            NodeActivityHost host = getHostActivity();
            // With no host activity the tracking is skipped but the reload still runs.
            if (host != null) {
                AnalyticsTracker.trackMagazine(host, item.data.getMagazineTitle());
            }
            // RELOAD_KEEP_STATE reloads the current URI without resetting the list's state.
            SessionManager.instance.fetchCommon(createRequest(LoadType.RELOAD_KEEP_STATE), currentUri, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        SessionManager data = SessionManager.instance;
        AntennaApplication application = AntennaApplication.getInstance();
        // 0 is also the value read when the key has never been written.
        final long lastShown = AppContext.getPreferences(application).prefs
                .getLong("magazine_follow_last_shown", 0L);
        // Queued before super.onCreate, so the task is already scheduled when the base class sets
        // up.
        AppContext.runInBackground(new DataTask(data, 1));
        if (lastShown != 0) {
            Date newDate = new Date(lastShown);
        }
        super.onCreate(savedInstanceState);
    }
}
