/*
 * Takes a count result for one tab and redraws that tab's icon, putting an overlay badge on top
 * when the count is positive, then releases the badge source.
 */
package app.header;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import ui.badge.OverlayDrawer;
import app.view.Callback2;
import jp.zallelix.app.data.SessionManager;

public final class ImageBindCallback implements Callback2 {
    public final HeaderChannelTabs.TabBadgeSource holder;
    public final Runnable onDone;

    public ImageBindCallback(final HeaderChannelTabs.TabBadgeSource holder) {
        this.holder = holder;
        this.onDone = null;
    }

    @Override
    public final void onResult(Object value) {
        final SessionManager.CountPair counts = (SessionManager.CountPair) value;
        // A null result counts as zero items, which shows the plain icon with no badge.
        final int itemCount = counts != null ? counts.itemCount : 0;
        final HeaderChannelTabs.TabBadgeSource holder = this.holder;
        final HeaderChannelTabs.TabItemViews views = holder.getBadgeView();

        // The icon is only redrawn while the tab's layout is VISIBLE. A missing or hidden view is
        // skipped, but the holder is still released below.
        if (views != null && views.getLayout().getVisibility() == View.VISIBLE) {
            final OverlayDrawer.OverlayBadge badge = itemCount > 0 ? holder.createOverlay(itemCount) : null;
            final Drawable icon = holder.getIcon();
            final ImageView imageView = views.getIcon();
            if (badge != null) {
                // The badge is the second layer, so LayerDrawable draws it over the icon.
                final Drawable[] layers = new Drawable[] { icon, new OverlayDrawer(badge) };
                final LayerDrawable layerDrawable = new LayerDrawable(layers);
                imageView.setImageDrawable(layerDrawable);
            } else {
                imageView.setImageDrawable(icon);
            }
        }

        if (this.onDone != null) {
            this.onDone.run();
        }

        holder.release();
    }
}
