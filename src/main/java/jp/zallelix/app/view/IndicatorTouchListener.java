package jp.zallelix.app.view;

import android.view.MotionEvent;
import android.view.View;

import app.ui.ChannelFragment;

import jp.zallelix.app.data.NodeChannel;

import app.header.HeaderChannelTabs;
import app.header.HeaderIndicatorListener;

import app.view.BehaviorTracker;

public final class IndicatorTouchListener implements View.OnTouchListener {

    public final HeaderIndicatorView indicator;

    public IndicatorTouchListener(HeaderIndicatorView indicator) {

        this.indicator = indicator;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            int eventX = (int)event.getX();
            int eventY = (int)event.getY();

            NodeChannel moveChannel = null;

            // Coordinates are view-relative, so this rejects a release that was dragged outside
            // the view vertically.
            if (eventY < HeaderIndicatorView.ZERO ||
                eventY > indicator.getHeight()) {

                moveChannel = null;
            } else if(eventX < indicator.sidePadding ||
                eventX > indicator.getWidth() - indicator.sidePadding) {

                moveChannel = null;
            } else {

                // Example: with sidePadding 50 and itemWidth 100, x = 260 gives (260 - 50) / 100 =
                // 2. A zero itemWidth yields -1, which selects nothing.
                int moveIndex = indicator.itemWidth > 0 ?
                    (eventX - indicator.sidePadding) / indicator.itemWidth : -1;

                // A release exactly on the right edge can give an index equal to the channel
                // count, for example x = 350 with width 400 and 3 channels; this range check turns
                // that into no channel.
                moveChannel = moveIndex >= 0 && moveIndex < indicator.channels.size() ?
                    indicator.channels.get(moveIndex) : null;
            }

            if (moveChannel != null && indicator.tapListener != null) {

                // Assumes the listener is a HeaderIndicatorListener and its tab host a
                // HeaderTabHost; other types throw ClassCastException.
                HeaderIndicatorListener listener =
                    (HeaderIndicatorListener)indicator.tapListener;

                HeaderChannelTabs headerChannels = listener.owner;

                if (headerChannels.getFragment().canShowDialog(false)) {

                    String appMove =
                        "app://channels/" + moveChannel.id;

                    ChannelFragment.HeaderTabHost condition =
                        (ChannelFragment.HeaderTabHost)headerChannels.getTabHost();

                    BehaviorTracker.getInstance().trackNormalMove(
                        condition.getManagedFragment(),
                        "header_indicator",
                        appMove
                    );

                    int selectId = moveChannel.id;

                    condition.fragment.selectChannel(selectId, -1, true);
                }
            }
        }

        // Returning true for every action consumes the whole gesture, including the down event, so
        // the up event keeps arriving here.
        return true;
    }
}
