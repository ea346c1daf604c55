/*
 * Opens a page in an ActivityStatsFragment whose arguments come from FragmentArgs.create with the
 * page URI; the inherited scroll position and referrer are always null, because
 * PageUriMoveAction's constructor sets them that way.
 */
package app.action;

import android.os.Bundle;

import app.fragment.ManagedFragment;
import app.ui.ActivityStatsFragment;
import app.ui.FragmentArgs;

public final class PageMoveAction extends PageUriMoveAction {
    public PageMoveAction(ManagedFragment fragment, String pageUri) {
        super(fragment, pageUri);
    }

    @Override
    public ManagedFragment createFragment() {
        int wallpaperId = ActivityStatsFragment.DEFAULT_TAB_INDEX;
        Bundle args = FragmentArgs.create(pageUri, initialPosition, referrer);
        ActivityStatsFragment f = new ActivityStatsFragment();
        f.setArguments(args);
        return f;
    }
}
