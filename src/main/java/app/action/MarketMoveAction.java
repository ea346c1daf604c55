/*
 * Opens the app's own store listing with an ACTION_VIEW Intent on a market: details URI. It is a
 * SettingsMoveTarget and can be built from a NodeActivityHost or from a fragment.
 */
package app.action;

import android.content.Intent;
import android.net.Uri;

import app.fragment.ManagedFragment;
import app.fragment.NodeActivityHost;

/**
 * Google Playを開くタスク
 */
public final class MarketMoveAction extends ActivityMoveAction implements SettingsMoveAction.SettingsMoveTarget {
    public MarketMoveAction(NodeActivityHost activity) {
        super(activity);
    }

    @Override
    public Intent createIntent() {
        Uri uri = Uri.parse("market://details?id=jp.zallelix.app");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public MarketMoveAction(ManagedFragment fragment) {
        super(fragment);
    }
}
