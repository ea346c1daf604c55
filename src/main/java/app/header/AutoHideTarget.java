/*
 * Host callbacks that drive AutoHideController: resume, start, reset, hide, detach, timeout,
 * network events and dismissal.
 */
package app.header;

import jp.zallelix.app.application.AppContext;

public interface AutoHideTarget {
    void onDetach();
    void onReset();
    void onHide();
    void onEvent(AppContext.NetworkMonitor event);
    void onResume();
    void onStart();

    void onTimeout();

    void onDismiss();
}
