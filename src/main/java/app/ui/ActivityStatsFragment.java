/*
 * Node fragment that always reports tab index 0 and gets its header buttons from the shared header
 * controller. It looks up its stats event from its page type, passing the detail page type as the
 * second argument.
 */
package app.ui;

import androidx.annotation.NonNull;

import app.header.HeaderController;
import jp.zallelix.app.model.activity.ActivityStats;

public class ActivityStatsFragment extends NodeFragment
{
    public static final int DEFAULT_TAB_INDEX = 0;

    @Override
    public final int getTabIndex()
    {
        return 0;
    }

    /** The header's buttons; the share button shows once the page carries share content. */
    @Override
    public HeaderController.MultiButtonMode getHeaderButton()
    {
        return headerController.setButtons();
    }

    @Override
    @NonNull
    public final ActivityStats.StatsEvent getStatsEvent()
    {
        return ActivityStats.StatsEvent.Resolver.INSTANCE
            .find(getPageType(), ActivityStats.PageType.detail);
    }
}
