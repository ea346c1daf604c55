/*
 * Two parts share the action. PopupApiCallback, attached to the popup's fetch, stores the fetched
 * page in the session's page cache under the action's uri and clears active when the fetch ends.
 * start later opens that uri through a PageMoveAction.
 */
package app.action;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.fragment.ManagedFragment;
import app.net.NoOpResultListener;
import jp.zallelix.app.data.NodeAction;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.net.data.ApiCommon;

/**
 * A server popup (an action of type "popup"): its page is fetched ahead while active is true; run,
 * it records the popup as shown and opens the page, which its queue entry (popupRef) listens to.
 */
public final class PopupMoveAction extends StatefulMoveTask {
    public final ManagedFragment fragment;
    public final NodeAction loadAction;
    /** True while the popup's page is being fetched. */
    public volatile boolean active;
    /** The queue entry that runs this popup. */
    public WeakReference<?> popupRef;

    public PopupMoveAction(ManagedFragment fragment, NodeAction loadAction) {
        this.fragment = fragment;
        this.loadAction = loadAction;
    }

    @Override
    public void start() {
        Context context = fragment.getContext();
        // A popup_id of zero or less, or a detached fragment, skips recording the popup as shown
        // but still opens the page.
        if (context != null && loadAction.popup_id > 0) {
            SessionManager.instance.showPopup(context, loadAction.popup_id);
        }
        String uri = loadAction.uri;
        // With no uri there is nothing to show, and the move still succeeds.
        if (uri == null) {
            setResult(null);
            return;
        }
        PageMoveAction move = new PageMoveAction(fragment, uri);
        // The fragment is made first, so the listener is attached before the page is shown.
        ManagedFragment page = move.createFragment();
        // The queue entry listens to its page: the next popup waits until this one is closed.
        page.addFragmentListener((ManagedFragment.FragmentListener) popupRef.get());
        move.showFragment(fragment.getHostActivity(), page);
        // The move completes once the page is shown, not when it is closed.
        setResult(null);
    }

    /** Keeps the fetched page for the move, and ends the fetch either way. */
    public static final class PopupApiCallback extends NoOpResultListener<ApiCommon> {
        public final PopupMoveAction action;

        public PopupApiCallback(PopupMoveAction action) {
            super("popup");
            this.action = action;
        }

        @Override
        public void onNext(int code, ApiCommon body) {
            String uri = action.loadAction.uri;
            // A page is cached only when the response has one and the action has a uri; anything
            // else is dropped.
            if (body != null && body.page != null && uri != null) {
                SessionManager.instance.pageCache.put(uri, body.page);
            }
        }

        @Override
        public void onFinish() {
            // Clears the flag when the fetch finishes, whether or not a page was stored.
            action.active = false;
        }
    }
}
