/*
 * Built with the remove action, the album binder and a follow-up; run checks how the action ended
 * before touching the list.
 */
package app.action;

import app.channel.ui.AlbumButtonBinder;

/**
 * Runs when a remove-album request ends: a removed album is taken off the fragment's list, then
 * the callback runs.
 */
public final class ActionRunnable implements Runnable {
    public final EndPointAction action;
    public final Runnable callback;
    public final AlbumButtonBinder binder;

    public ActionRunnable(EndPointAction action, Runnable callback, AlbumButtonBinder binder) {
        this.action = action;
        this.callback = callback;
        this.binder = binder;
    }

    @Override
    public void run() {
        // A dismissed or failed request leaves the list alone.
        if (!action.dismissed && action.getStatus() == StatefulMoveTask.STATUS_SUCCEEDED) {
            // The fragment is reached through a reference that may be empty; then the list update
            // is skipped.
            AlbumButtonBinder.ClipCallback target = binder.getFragmentRef().get();
            if (target != null) {
                target.onClip(binder.getComponent(), true);
            }
        }
        // Runs on every path, whether or not the album was removed.
        callback.run();
    }
}
