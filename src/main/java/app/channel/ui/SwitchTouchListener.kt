/*
 * Handles touches on a checked visibility switch: ACTION_DOWN reports the channel to the owner's
 * listener and ACTION_UP performs a click. Every touch is consumed, so an unchecked switch gets no
 * response from its own touch handling.
 */
package app.channel.ui

import android.view.MotionEvent
import android.view.View

class SwitchTouchListener(val owner: ChannelItemHolder)
: View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent) : Boolean {
        if(owner.visibleSwitch.isChecked()) {
            when(event.actionMasked) {
                0 -> {
                    val chid = owner.channelId
                    owner.listener?.onChannelChanged(chid);
                }
                1 -> {
                    view.performClick();
                }
            }
        }
        return true;
    }
}
