/*
 * Contract for back and scroll input around an attached VideoTxView, with an extra onReady() hook.
 */
package jp.zallelix.app.view.movie;

public interface MovieInputListener {

    boolean consumeBack(boolean finish);

    boolean onScroll(int dx, int dy);

    void attachView(VideoTxView view);

    void detachView();

    interface TimedMovieInputListener extends MovieInputListener {

        void onReady();
    }
}
