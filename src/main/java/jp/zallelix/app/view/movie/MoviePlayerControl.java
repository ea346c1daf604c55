/*
 * Minimal play and stop contract for a movie player, with a listener told when a control attaches.
 */
package jp.zallelix.app.view.movie;

public interface MoviePlayerControl {

    void play();

    void stop();

    void setListener(ControlListener videoTxViewListener);

    interface ControlListener {

        void onAttached(MoviePlayerControl control);
    }
}
