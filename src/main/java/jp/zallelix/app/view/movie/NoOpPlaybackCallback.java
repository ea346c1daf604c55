/*
 * MoviePlayerControl that does nothing on play or stop and answers each non-null listener with
 * onAttached(this) on a posted ListenerDispatchTask.
 */
package jp.zallelix.app.view.movie;

import jp.zallelix.app.application.AppContext;

public final class NoOpPlaybackCallback implements MoviePlayerControl {

    @Override
    public final void play() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void setListener(MoviePlayerControl.ControlListener listener) {
        if (listener == null) {
            return;
        }
        AppContext.post(new ListenerDispatchTask(listener, this));
    }
}
