/*
 * Refreshes the panel views on screen, working from the middle of the visible range outward.
 * lastSelected remembers the first visible position of the last refresh, so a new pass is only
 * posted after the list has moved. Timeouts and a reconnect clear it and resume the timer to force
 * another pass.
 */
package app.header;

import android.view.View;

import androidx.annotation.NonNull;

import app.channel.ui.PanelView;
import jp.zallelix.app.application.AppContext;

public final class ScrollRecycleController extends AutoHideController {
    public int lastSelected = -1;

    public ScrollRecycleController(@NonNull final PagerHost host) {
        super(host, 1, 500);
    }

    @Override
    public final void postAutoHide(final int delay, final int numPlayers) {
        final BaseListController.ItemsState state = host.getState();
        // With no state, or with the same first position as the last refresh, the request is
        // dropped.
        if (state != null && ((VisibleItemRange) state).firstPos != lastSelected) {
            super.postAutoHide(delay, numPlayers);
        }
    }

    @Override
    public final void onEvent(final AppContext.NetworkMonitor event) {
        if (isActive() && event.isConnected()) {
            lastSelected = -1;
            resumeTimer();
        }
    }

    @Override
    public final void onReset() {
        super.onReset();
        lastSelected = -1;
    }

    @Override
    public final void onTimeout() {
        if (isActive()) {
            lastSelected = -1;
            resumeTimer();
        }
    }

    @Override
    public final void finish() {
        final BaseListController.ItemsState itemsState = host.getState();
        if (itemsState == null)
            return;
        final VisibleItemRange state = (VisibleItemRange) itemsState;
        lastSelected = state.firstPos;
        final int visibleCount = state.getVisibleCount();
        if (visibleCount <= 0)
            return;
        // For 5 visible views center is 2, giving the order 2, then 1 and 3, then 0 and 4. For 4
        // visible views the last step skips index 4.
        final int center = visibleCount / 2,
                half = center + 1;
        View view;
        for (int i = 0; i < half; ++i) {
            int j;
            if ((j = center - i) >= 0 && ((view = state.getViewAt(j)) instanceof PanelView))
                ((PanelView) view).refreshComponents();
            if (i != 0 && (j = center + i) < visibleCount && ((view = state.getViewAt(j)) instanceof PanelView))
                ((PanelView) view).refreshComponents();
        }
    }
}
