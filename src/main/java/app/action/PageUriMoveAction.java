/*
 * Base for actions that open a fragment for a page URI and decide where that fragment is placed.
 * showFragment first asks the session manager to prefetch the page, then looks at the source
 * fragment's parents to choose between adding the fragment inside a menu tab, showing it through
 * the activity host together with the URI, or the inherited placement.
 */
package app.action;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.HostFragmentProvider;
import app.fragment.ManagedFragment;
import app.fragment.NodeActivityHost;
import app.scroll.ScrollPosition;
import app.ui.MenuTabRootFragment;

import jp.zallelix.app.data.SessionManager;

public abstract class PageUriMoveAction extends FragmentAction {
    public final String pageUri;
    public final ScrollPosition initialPosition;
    public final String referrer;

    public PageUriMoveAction(ManagedFragment fragment, String pageUri) {
        super(fragment);
        this.pageUri = pageUri;
        this.initialPosition = null;
        this.referrer = null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + "pageUri='" + pageUri + '\'' + '}';
    }

    @Override
    public void showFragment(NodeActivityHost fragmentHost, ManagedFragment fragment) {
        String pageUri = this.pageUri;
        if (pageUri != null) {
            SessionManager.instance.prefetchPage(pageUri);
        }

        Fragment recipient = this.fragment;

        Fragment parentFragment;
        // A HostFragmentProvider source is skipped over: the search starts from its parent and
        // goes one level higher only when that parent is a ManagedFragment; otherwise no tab root
        // is used.
        if (recipient instanceof HostFragmentProvider) {
            recipient = recipient.getParentFragment();
            if (recipient instanceof ManagedFragment) {
                parentFragment = recipient.getParentFragment();
            } else {
                parentFragment = null;
            }
        } else {
            parentFragment = recipient.getParentFragment();
        }
        if (parentFragment instanceof MenuTabRootFragment) {
            ((MenuTabRootFragment) parentFragment)
                    .addFragment(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, pageUri, true);
        } else if (pageUri != null) {
            // Outside a tab root, a non-null URI goes to the host along with the fragment; a null
            // URI falls back to the inherited placement.
            fragmentHost.showFragment(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, pageUri, true);
        } else {
            super.showFragment(fragmentHost, fragment);
        }
    }
}
