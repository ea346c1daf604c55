/*
 * Ties a HeaderIndicatorView tap listener to the HeaderChannelTabs instance it was created for.
 */
package app.header;

import jp.zallelix.app.view.HeaderIndicatorView;

public final class HeaderIndicatorListener implements HeaderIndicatorView.OnIndicatorTapListener {
    public final HeaderChannelTabs owner;

    public HeaderIndicatorListener(HeaderChannelTabs owner) {
        this.owner = owner;
    }
}
