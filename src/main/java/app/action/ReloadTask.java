/*
 * Fails without touching the fragment when it is not added or its state is already saved, since a
 * transaction cannot be committed then.
 */
package app.action;

import androidx.fragment.app.FragmentManager;

import app.fragment.ManagedFragment;

/**
 * Reloads a screen: detaching and attaching the fragment again rebuilds its view, which loads the
 * screen's data anew.
 */
public final class ReloadTask extends StatefulMoveTask {
    public final ManagedFragment fragment;

    public ReloadTask(ManagedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void start() {
        ManagedFragment fragment = this.fragment;
        if (!fragment.isAdded() || fragment.isStateLost()) {
            setException(new IllegalStateException("Reload is not possible now"));
            return;
        }
        FragmentManager manager = fragment.getParentFragmentManager();
        // commitNow runs the detach at once, tearing down the view before the attach is queued.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commit();
        // Succeeds as soon as the attach is committed, before it has run.
        setResult(null);
    }
}
