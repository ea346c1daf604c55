/*
 * Turns gesture callbacks into named events on its TouchHandler, which it shares state with
 * through touchedView. Taps and long presses are dispatched only while the handler holds a touched
 * view; otherwise the default listener behaviour applies.
 */
package app.channel.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TouchHandler host;

    public GestureListener(TouchHandler host) {
        this.host = host;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        TouchHandler host = this.host;
        if (host.touchedView == null) {
            super.onLongPress(motionEvent);
        } else if (host.actions.containsKey("long_press")) {
            host.dispatchEvent("long_press");
        } else {
            host.dispatchEvent("tap");
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        TouchHandler host = this.host;
        if (host.touchedView != null) {
            return host.dispatchEvent("tap");
        }
        return super.onSingleTapConfirmed(motionEvent);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        TouchHandler host = this.host;
        // A successful dispatch clears touchedView, so the later confirmed-tap callback falls
        // through to super instead of firing a second tap.
        if (host.touchedView != null) {
            return host.dispatchEvent("tap");
        }
        return super.onSingleTapUp(motionEvent);
    }
}
