/*
 * recycleTo walks a tree of nested boxes depth first, so inner boxes reach the host's pool before
 * the box holding them, and each arrives with no children.
 */
package app.channel.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A plain LinearLayout that panel layouts are built from; emptied boxes go back to the binding pool
 * for reuse.
 */
public final class BoxLayout extends LinearLayout {
    public BoxLayout(Context context) {
        super(context);
    }

    /** Hands the boxes inside this one, then this box itself, back to host, emptied. */
    public void recycleTo(DataBindingHost host) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof BoxLayout) {
                ((BoxLayout) child).recycleTo(host);
            }
        }
        // Children are detached only after the loop, since getChildAt needs them; views that are
        // not boxes are just detached, not handed to host.
        removeAllViews();
        host.setBinder(this);
    }
}
