/*
 * When a touch is released, focuses the owner's title input and posts a request to show the
 * keyboard for it after the current event.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.fragment.NodeActivityHost;
import app.view.ShowKeyboardRunnable;

import java.lang.ref.WeakReference;

/**
 * Focuses the title input when a touch ends and posts a keyboard request for it.
 */
public final class TouchFocusListener implements View.OnTouchListener {
    public final AlbumEditFragment owner;

    public TouchFocusListener(AlbumEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean aborted = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                AlbumEditFragment edit = owner;
                edit.binding.titleInput.requestFocus();
                NodeActivityHost host = edit.getHostActivity();
                View titleInput = edit.binding.titleInput;
                // Nothing is posted without a host. The runnable holds the input only weakly, so a
                // pending post does not keep the view alive.
                if (host != null && titleInput != null) {
                    WeakReference<View> reference = new WeakReference<>(titleInput);
                    titleInput.post(new ShowKeyboardRunnable(reference, host));
                }
                break;
        }
        // Always false, so the touch is not consumed and the view still does its normal handling.
        return aborted;
    }
}
