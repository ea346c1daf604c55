/*
 * Turns a switch change into a VisibilityToggleAction, ignoring changes while the owner's
 * suppressEvents is positive, and flips the switch back when tryRun returns false.
 */
package app.channel.ui

import android.widget.CompoundButton

class SwitchCheckListener(
    val owner: ChannelItemHolder
): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, obj1: Boolean) {
        if (owner.suppressEvents <= 0) {
            val holder = owner;
            val visAction =
                VisibilityToggleAction(
                    obj1, holder, owner.fragment);
            if (!visAction.tryRun()) {
                holder.setSwitchChecked(!obj1);
            }
        }
        return;
    }
}
