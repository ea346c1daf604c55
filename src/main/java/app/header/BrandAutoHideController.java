/*
 * Auto-hide countdown with mode 1 and a 500 ms delay. It schedules only when the list's first
 * visible position differs from lastBrandId. While active, timeouts and connected network events
 * reset lastBrandId to -1 and resume the remaining countdown instead of finishing.
 */
package app.header;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import jp.zallelix.app.application.AppContext;
import app.header.BaseListController.ItemsState;

public abstract class BrandAutoHideController extends AutoHideController {
    /**
     * Starts at -1 and goes back to -1 on reset. It is compared with the first visible position
     * before each schedule.
     */
    public int lastBrandId;
    public static final List<String> BRAND_KEYS = Arrays.asList("brand");

    public BrandAutoHideController(@NonNull PagerHost host) {
        super(host, 1, 500);
        lastBrandId = -1;
    }

    @Override
    public final void onReset() {
        super.onReset();
        lastBrandId = -1;
    }

    @Override
    public final void onTimeout() {
        if (this.isActive()) {
            this.lastBrandId = -1;
            this.resumeTimer();
        }
    }

    @Override
    public final void onEvent(AppContext.NetworkMonitor event) {
        if (this.isActive() && event.isConnected()) {
            this.lastBrandId = -1;
            this.resumeTimer();
        }
    }

    @Override
    public final void postAutoHide(int delayMs, int flags) {
        ItemsState state = this.host.getState();
        // getState() must return a VisibleItemRange here. A null state skips scheduling entirely.
        if (state != null && ((VisibleItemRange) state).firstPos != this.lastBrandId) {
            super.postAutoHide(delayMs, flags);
        }
    }
}
