/*
 * Routes touches on a component's view through a GestureDetector to the node actions configured
 * for taps and long presses. onTouch records the touched view and feeds each event to the
 * detector, whose GestureListener calls dispatchEvent. A successful dispatch clears the touched
 * view, so further callbacks for the same gesture fall to default handling.
 */
package app.channel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;

import app.fragment.ManagedFragment;
import app.log.Logger;
import app.ui2.UIEventDispatcher;
import app.ui2.ViewActions;
import app.view.UrlCodec;
import app.view.ViewUtils;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.NodeComponent;

public abstract class TouchHandler implements View.OnTouchListener {
    /**
     * Maps an event type, tap or long_press, to the action run for it.
     */
    public final HashMap actions = new HashMap();
    public final GestureDetector detector;
    public final ManagedFragment host;
    public View touchedView;

    public TouchHandler(ManagedFragment managedFragment, NodeComponent parentComponent) {
        this.host = managedFragment;
        GestureDetector gestureDetector = new GestureDetector(managedFragment.getContext(), new GestureListener(this), null);
        this.detector = gestureDetector;
        // Long press must be enabled for GestureListener.onLongPress to fire.
        gestureDetector.setIsLongpressEnabled(true);
        ViewUtils.setTouchSlop(managedFragment.getContext(), gestureDetector, 3.0f);
        Iterator it = parentComponent.actions.iterator();
        while (it.hasNext()) {
            NodeAction nodeAction = (NodeAction) it.next();
            // Builtin and tracking actions and those with a field set are skipped, so only plain
            // gesture actions are registered.
            if (nodeAction.event_type != null && !nodeAction.isActionMatch("buildin") && !nodeAction.isActionMatch("tracking") && UrlCodec.isNullOrEmpty(nodeAction.field)) {
                String str = nodeAction.event_type;
                str.getClass();
                if ((str.equals("long_press") || str.equals("tap")) && !this.actions.containsKey(nodeAction.action_type)) {
                    this.actions.put(nodeAction.event_type, nodeAction);
                }
            }
        }
    }

    public final boolean dispatchEvent(String str) {
        ManagedFragment managedFragment = this.host;
        boolean performAction = false;
        // Dispatch returns false and keeps the touched view when the host cannot show a dialog or
        // the dispatcher reports a timeout.
        if (!managedFragment.canShowDialog(false)) {
            Logger.trace();
            return false;
        }
        UIEventDispatcher uIEventDispatcher = UIEventDispatcher.INSTANCE;
        if (uIEventDispatcher.checkTimeout()) {
            Logger.trace();
            return false;
        }
        NodeAction nodeAction = (NodeAction) this.actions.get(str);
        if (nodeAction == null) {
            ComponentViewHolder holder = ((ComponentSlot) this).holder;
            // Without a configured action, a tap on a movie paragraph opens the player
            if ("tap".equals(str) && TextBinder.ViewKind.fromId(holder.component.component_id) == TextBinder.ViewKind.PARAGRAPH_MOVIE) {
                performAction = holder.openPlayer(str, null);
            }
        } else {
            performAction = ((ComponentSlot) this).holder.performAction(nodeAction, str, null);
        }
        // After a handled gesture, the touched view is cleared and, unless a timeout is already
        // reported, a FixedDelayAction of 500 is started.
        if (performAction) {
            this.touchedView = null;
            if (!uIEventDispatcher.checkTimeout()) {
                new ViewActions.FixedDelayAction(500).tryRun();
            }
        }
        return performAction;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.touchedView = view;
        this.detector.onTouchEvent(motionEvent);
        // Returning true claims every event, so the detector sees the whole gesture from down to
        // up.
        return true;
    }
}
