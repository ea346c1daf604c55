/*
 * Opens a URL, preferring a Custom Tabs launch from HomeActivity and falling back to an in-app
 * WebViewFragment. start checks the URL, logs a page view and, in HomeActivity, sets up a
 * navigation callback on the activity's launcher; when one exists, WebViewResultCallback later
 * either completes the task or calls continueDetour. Elsewhere, or without a launcher connection,
 * the inherited start runs, using createFragment and showFragment.
 */
package app.action;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.ManagedFragment;
import app.fragment.NodeActivityHost;
import app.ui.WebViewFragment;
import app.view.PageViewLogger;

import common.ConnectRequest;
import common.PackageHolder;
import jp.zallelix.app.activity.HomeActivity;
import jp.zallelix.app.activity.DispatchRunnable;
import jp.zallelix.app.application.AppContext;

public final class WebViewMoveAction extends FragmentAction {
    public final Uri url;
    public final String title;
    public final String sourceTag;
    public final String tag;

    public WebViewMoveAction(ManagedFragment fragment, String url, String title, String tag) {
        super(fragment);
        // A null or empty URL is stored as null, which start then rejects.
        this.url = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        this.title = title;
        sourceTag = fragment.getBackKeyName();
        this.tag = tag;
    }

    /**
     * Skips the Custom Tabs attempt and runs only the inherited fragment start;
     * WebViewResultCallback uses it when the tab could not be used.
     */
    public void continueDetour() {
        super.start();
    }

    @Override
    public void start() {
        Uri url = this.url;
        if (url == null) {
            setException(new IllegalStateException("No url to move"));
            return;
        }

        PageViewLogger.logPageView("app://webview", url.toString());
        Fragment fragment = this.fragment;
        if (fragment.getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) fragment.getActivity();

            Bundle extraHeaders = new Bundle();
            boolean allowEnterAnimation = this.allowEnterAnimation;
            boolean viaChromeTabs = true;
            extraHeaders.putBoolean("suppress_enter_animation", !allowEnterAnimation);
            String fragmentTag = WebViewFragment.TAG;
            int openMode;
            // The flag is written to the bundle and read straight back, so openMode is 1 when
            // enter animation is not allowed and 2 when it is.
            if (extraHeaders.getBoolean("suppress_enter_animation", false)) {
                openMode = 1;
            } else {
                openMode = 2;
            }

            HomeActivity.CustomTabsLauncher launcher;
            // A finishing activity gets no launcher, which leads to the fragment fallback;
            // otherwise the launcher is created once and kept on the activity.
            if (homeActivity.isFinishing()) {
                launcher = null;
            } else {
                if (homeActivity.customTabsLauncher == null) {
                    homeActivity.customTabsLauncher = new HomeActivity.CustomTabsLauncher(homeActivity);
                }
                launcher = homeActivity.customTabsLauncher;
            }

            HomeActivity.CustomTabsLauncher.CustomTabsNavigationCallback session;
            found:
            {
                if (launcher != null && launcher.getConnection() != null) {
                    session = launcher.getPendingCallback();
                    String sourceTag = this.sourceTag;
                    if (session != null) {
                        PackageHolder.SessionHolder tabsSession = session.getSession();
                        if (tabsSession != null) {
                            // reuse the pending navigation that already has a session
                            launcher.setPendingCallback(null);
                            session.setAnimation(openMode);
                            session.setReferrer(null);
                            session.setUri(url);
                            session.setViewLabel(sourceTag);
                            if (tabsSession != null) {
                                session.open(url);
                            }
                            break found;
                        }
                    }
                    // Without a reusable callback, a new one is configured the same way and opened
                    // now only if it already has a session, and a ConnectRequest carrying it and
                    // the connection is posted at the front of the handler queue.
                    session = launcher.new CustomTabsNavigationCallback();
                    session.setAnimation(openMode);
                    session.setReferrer(null);
                    session.setUri(url);
                    session.setViewLabel(sourceTag);
                    if (session.getSession() != null) {
                        session.open(url);
                    }
                    PackageHolder helper = launcher.getConnection();
                    ConnectRequest bindTask = new ConnectRequest(1000, session, helper);
                    AppContext.handler.postAtFrontOfQueue(bindTask);
                } else {
                    session = null;
                }
            }

            if (session == null) {
                viaChromeTabs = false;
            } else {
                WebViewResultCallback resultCallback = new WebViewResultCallback(this, homeActivity);
                // A raw state of 2 or 3 delivers the outcome on a posted run; any other state
                // leaves the callback waiting as the session's release listener. For example,
                // state 3 becomes 2 and is posted, while state 1 becomes 0 and waits.
                int state = session.getState();
                state--;
                if (state >= 1 && state <= 2) {
                    DispatchRunnable dispatcher = new DispatchRunnable(session, resultCallback);
                    AppContext.post(dispatcher);
                } else {
                    session.setReleaseListener(resultCallback);
                }
            }
            // The Custom Tabs path handles completion from here, so the inherited start must not
            // also run.
            if (viaChromeTabs) {
                return;
            }
        }

        super.start();
    }

    @Override
    public ManagedFragment createFragment() {
        WebViewFragment f = new WebViewFragment();
        String url = this.url.toString();
        String sourceTag = this.sourceTag;
        String tag = this.tag;
        Bundle args = WebViewFragment.createArguments(url, title, sourceTag, tag);
        f.setArguments(args);
        return f;
    }

    @Override
    public void showFragment(NodeActivityHost fragmentHost, ManagedFragment fragment) {
        // A WebViewFragment goes straight to the activity host with the open transition and no
        // name; any other fragment uses the inherited placement.
        if (fragment instanceof WebViewFragment) {
            fragmentHost.showFragment(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, null, true);
            return;
        }

        super.showFragment(fragmentHost, fragment);
    }

    @Override
    public String toString() {
        return "WebViewMoveAction{" +
                url + '}';
    }
}
