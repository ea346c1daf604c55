/*
 * Pending action for the splash fragment that, once the splash sequence is ready, picks the start
 * route and opens home with it. run() proceeds only while the splash should still be shown and the
 * sequence is in state 3 with API and splash both done, then moves it to state 4. A timeout runs
 * the same path, and the action reports itself canceled once the splash should no longer be shown.
 */
package app.ui;

import java.util.ArrayList;

import app.action.OpenHomeAction;
import app.ui2.PendingAction;
import jp.zallelix.app.activity.AppRoute;
import jp.zallelix.app.data.SessionManager;
import jp.zallelix.app.net.data.ApiInitial;

public final class TransitionStarter implements PendingAction {
    public final SplashFragment owner;

    public TransitionStarter(SplashFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void onTimeout() {
        this.run();
    }

    /**
     * Canceled when no splash is to be shown any more; otherwise run() checks the sequence itself.
     */
    @Override
    public final boolean isCanceled() {
        boolean bool = SplashFragment.splashShown;
        if (!this.owner.shouldShowSplash()) {
            return true;
        }
        return false;
    }

    @Override
    public final void run() {
        boolean shown = SplashFragment.splashShown;
        if (this.owner.shouldShowSplash()) {
            int ready = 1;
            SplashFragment.SplashSequence seq = this.owner.sequence;
            // State 4 is set before routing, so a second run() returns early; for example, state 3
            // with apiDone set but not splashDone leaves ready at 0.
            if (!(seq.state == 3 && seq.apiDone && seq.splashDone)) {
                ready = 0;
            } else {
                seq.state = 4;
            }
            if (ready == 0) {
                return;
            }

            AppRoute route = this.owner.launchParams;
            this.owner.getContext();
            ApiInitial initial = SessionManager.instance.initial;

            // The launch route is replaced by the initial transitions when none was given or when
            // the server forces it; a null match keeps the launch route.
            if (route == null || initial.force_initial_transitions) {
                AppRoute.RouteMatch matchResult = AppRoute.Companion.resolve(initial.initial_transitions,
                        initial.transition_to_external);
                AppRoute matched;
                if (matchResult != null) {
                    matched = matchResult.route;
                } else {
                    matched = null;
                }
                if (matched != null) {
                    route = matched;
                }
            }

            // Falls back to resolving the session's current URI when neither source gave a route.
            if (route == null) {
                route = AppRoute.Companion.resolveUri(initial.current, false, false, null);
            }

            ArrayList entries = route.entries;
            AppRoute.RouteEntry firstEntry = null;
            // firstEntry takes the last element of entries; an empty list leaves it null, which
            // skips the prefetch.
            if (!entries.isEmpty()) {
                int lastIndex = entries.size() - 1;
                firstEntry = (AppRoute.RouteEntry) entries.get(lastIndex);
            }

            // Only type 1 entries with a URI get their page prefetched; pages that came with the
            // route are kept first.
            if (firstEntry != null && firstEntry.type == 1) {
                String firstUri = firstEntry.uri;
                if (firstUri != null) {
                    this.owner.getContext();
                    SessionManager session = SessionManager.instance;
                    if (firstEntry.getCachedPage() != null) {
                        session.applyHistory(route);
                    }
                    session.prefetchPage(firstUri);
                }
            }

            OpenHomeAction action = new OpenHomeAction(this.owner, route);
            action.execute(null);
        }
    }
}
