/*
 * Base pager adapter that keeps pages as fragments in one FragmentManager, tagged by container id
 * and item id so a fragment still held is reattached instead of recreated. createItem, detachItem
 * and setPrimaryItem queue work on one shared pending FragmentTransaction, which commitPending
 * commits at once before clearing the per-transaction sets. Between beginUpdate and finishUpdate
 * the paused flag stops removeOffscreen; finishUpdate then removes fragments the pager no longer
 * holds. Subclasses supply createFragment and accepts, and may override itemIdFor.
 */
package app.panel;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashSet;
import java.util.List;

import app.view.IntSparseMap;
import app.view.Lookup;

import jp.zallelix.app.view.ViewPagerBase;

public abstract class PagerAdapterBase extends ViewPagerBase.PagerAdapterObserver {
    public final FragmentManager fragmentManager;
    public final ViewPagerBase pager;
    /**
     * Page now shown; the only page left with menu visibility and user-visible hint on.
     */
    public Fragment currentFragment = null;
    /**
     * Pending transaction shared by the queueing methods; null when nothing is queued.
     */
    public FragmentTransaction transaction = null;
    /**
     * Stays -1 until createItem records the container; removeOffscreen does nothing until both
     * this and currentPosition are set.
     */
    public int containerId = -1;
    public int currentPosition = -1;
    public int retainLimit = 1;
    public boolean paused;
    /**
     * Fragments already queued for removal in the pending transaction, so none is removed twice;
     * cleared after commit.
     */
    public final HashSet detachedFragments = new HashSet<>();
    /**
     * Fragments added or attached in the pending transaction, which setPrimaryItem must not add
     * again.
     */
    public final HashSet visibleFragments = new HashSet<>();

    public abstract Fragment createFragment(int i);

    public abstract boolean accepts(Fragment fragment);

    /**
     * Default id is the position itself; override for ids that follow the item when positions
     * shift.
     */
    public long itemIdFor(int pos) {
        return pos;
    }

    public PagerAdapterBase(FragmentManager fm, ViewPagerBase pager) {
        this.fragmentManager = fm;
        this.pager = pager;
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public final void detachItem(Object item) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        this.transaction.detach((Fragment) item);
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public final void commitPending() {
        if (this.transaction != null) {
            // Offscreen fragments are removed in the same transaction before it is committed
            // synchronously.
            removeOffscreen(null);
            this.transaction.commitNowAllowingStateLoss();
            this.transaction = null;
            this.detachedFragments.clear();
            this.visibleFragments.clear();
        }
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public Object createItem(ViewGroup container, int position) {
        Fragment fragment;
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        long id = itemIdFor(position);
        this.containerId = container.getId();
        String name = makeTag(this.containerId, id);
        Fragment fragment2 = this.fragmentManager.findFragmentByTag(name);
        if (fragment2 != null) {
            this.transaction.attach(fragment2);
            fragment = fragment2;
        } else {
            Fragment fragment3 = createFragment(position);
            this.transaction.add(this.containerId, fragment3, name);
            fragment = fragment3;
        }
        this.visibleFragments.add(fragment);
        // New pages start with menu and visibility hint off unless they are already the current
        // page.
        if (fragment != this.currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public final void onAttach() {
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public final void onDetach() {
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public void beginUpdate() {
        this.paused = true;
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public void finishUpdate() {
        // Without a preceding beginUpdate nothing happens.
        if (!this.paused) {
            return;
        }
        this.paused = false;
        // Runs only when nothing is queued, so a pending transaction is left for commitPending;
        // the removal pass spares the current fragment and is committed asynchronously.
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
            removeOffscreen(this.currentFragment);
            this.transaction.commitAllowingStateLoss();
            this.transaction = null;
        }
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != this.currentFragment) {
            Fragment fragment2 = this.currentFragment;
            if (fragment2 != null) {
                fragment2.setMenuVisibility(false);
                this.currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentFragment = fragment;
            this.currentPosition = position;
        }
        // Nothing to queue when the fragment is attached and added, or was added or attached in
        // the pending transaction; otherwise a detached fragment is reattached and one never added
        // is added under its tag.
        if ((!fragment.isDetached() && fragment.isAdded()) || this.visibleFragments.contains(fragment)) {
            return;
        }
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        if (fragment.isDetached()) {
            this.transaction.attach(fragment);
            return;
        }
        FragmentTransaction fragmentTransaction = this.transaction;
        int i = this.containerId;
        long id = itemIdFor(position);
        fragmentTransaction.add(i, fragment, makeTag(i, id));
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public final void checkContainer(ViewGroup container) {
        // Without an id the container can be neither the target for added fragments nor part of
        // their tags.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public final View viewOf(Object item) {
        return ((Fragment) item).getView();
    }

    /**
     * E.g. container 7, item 3 gives "android:switcher:7:3".
     */
    public static String makeTag(int containerId, long itemId) {
        return "android:switcher:" + containerId + ":" + itemId;
    }

    public final void detachAll() {
        // Runs only once a page has been shown and no transaction is pending; with refrain null,
        // every accepted fragment outside the pager's active items, other than the current one, is
        // removed at once.
        if (this.currentFragment != null && this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
            removeOffscreen(null);
            this.transaction.commitNowAllowingStateLoss();
            this.transaction = null;
            this.detachedFragments.clear();
        }
    }

    /**
     * Needs a non-null pending transaction. With an offscreen limit of 1, two fragments or fewer
     * are left alone; from three on, the list is scanned.
     */
    public final void removeOffscreen(Fragment refrain) {
        if (this.paused) {
            return;
        }
        if (this.containerId < 0 || this.currentPosition < 0) {
            return;
        }
        List<Fragment> fragments = this.fragmentManager.getFragments();
        if (fragments == null) {
            return;
        }
        if (fragments.size() <= this.pager.getOffscreenPageLimit() + 1) {
            return;
        }
        Lookup<Object> al = this.pager.getActiveItems();
        int i = fragments.size();
        for (int i2 = 0; i2 < i; i2++) {
            Fragment fragment = fragments.get(i2);
            if (fragment != null && fragment != refrain && fragment != this.currentFragment) {
                IntSparseMap items = (IntSparseMap) al;
                // Compacts the sparse map first so values and size hold only live entries.
                if (items.garbageFlag) {
                    items.gc();
                }
                // only fragments that are no longer among the pager's active items are removed
                int index = -1;
                for (int j = 0; j < items.size; j++) {
                    if (items.values[j] == fragment) {
                        index = j;
                        break;
                    }
                }
                // accepts lets the subclass keep other kinds of fragment out of removal.
                if (index < 0 && !this.detachedFragments.contains(fragment) && accepts(fragment)) {
                    this.transaction.remove(fragment);
                    this.detachedFragments.add(fragment);
                }
            }
        }
    }
}
