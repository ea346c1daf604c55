/*
 * Answers a tap on a component view by asking its holder to open the movie player with event type
 * "tap" and no action.
 */
package app.channel.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.fragment.ManagedFragment;
import app.ui2.ViewActions;

public final class TapListener extends ViewActions.ViewClickBase {
    public final ComponentViewHolder holder;

    public TapListener(ComponentViewHolder holder, ManagedFragment host) {
        super(host);
        this.holder = holder;
    }

    @Override
    public void onClick(@NonNull View v) {
        holder.openPlayer("tap", null);
    }
}
