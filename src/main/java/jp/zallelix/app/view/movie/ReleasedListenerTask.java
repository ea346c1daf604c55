/*
 * Posted by ReleasableMediaPlayer.setListener when the player is already released, so a late
 * listener still gets onAttached with that releaser, asynchronously.
 */
package jp.zallelix.app.view.movie;

public final class ReleasedListenerTask implements Runnable {
    public final MoviePlaybackHelper.ReleasableMediaPlayer releaser;
    public final MoviePlayerControl.ControlListener listener;

    public ReleasedListenerTask(MoviePlaybackHelper.ReleasableMediaPlayer releaser, MoviePlayerControl.ControlListener listener) {
        this.releaser = releaser;
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onAttached(releaser);
    }
}
