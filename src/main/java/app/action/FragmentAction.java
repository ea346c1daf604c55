/*
 * Base for move tasks that open a new fragment from an existing ManagedFragment. start asks the
 * subclass for the fragment and places it through the host activity or an enclosing
 * MenuTabRootFragment. It then either completes at once or, when work is pending, defers
 * completion until the new fragment is ready or its view passes a pre-draw wait, with a
 * three-second timeout as a backstop. timeoutTask is shared with TimeoutRunnable and
 * notifyCompletion: notifyCompletion clears and cancels it, and the timeout acts only while it is
 * still the stored task.
 */
package app.action;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.HostFragmentProvider;
import app.fragment.ManagedFragment;
import app.fragment.NodeActivityHost;
import app.fragment.TaskHost;
import app.fragment.VisibilityAware;
import app.ui.MenuTabRootFragment;
import app.view.ViewActionQueue;

import jp.zallelix.app.application.AppContext;

public abstract class FragmentAction extends StatefulMoveTask implements ChainableMoveTask {
    public final boolean allowEnterAnimation = true;
    public final boolean animateTransition = true;
    /**
     * Pending timeout posted from start; cleared by notifyCompletion or by the timeout itself when
     * it fires.
     */
    public Runnable timeoutTask;

    /**
     * The fragment the action is launched from, not the one it opens; its host activity and parent
     * chain decide where the new fragment goes.
     */
    public final ManagedFragment fragment;

    @Override
    public boolean canChainAfter(MoveTask previous) {
        if (this instanceof ImageTutorialAction) {
            return false;
        }
        return true;
    }

    public FragmentAction(ManagedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void notifyCompletion() {
        Runnable runnable = this.timeoutTask;
        if (runnable != null) {
            this.timeoutTask = null;
            AppContext.cancel(runnable);
        }
        super.notifyCompletion();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * Returns the fragment to open, or null, which makes start fail with an IllegalStateException.
     */
    public abstract @Nullable ManagedFragment createFragment();

    @Override
    public void start() {
        final ManagedFragment fragment = createFragment();
        if (fragment == null) {
            setException(new IllegalStateException("Failed to create fragment"));
            return;
        }

        // The host comes from the originating fragment; when it is null the task fails and nothing
        // is shown.
        final NodeActivityHost host = this.fragment.getHostActivity();
        if (host == null) {
            setException(new IllegalStateException("Activity is not ready"));
            return;
        }

        // Marks the new fragment's arguments to suppress its enter animation, creating the Bundle
        // when absent and keeping any value already stored under that key.
        if (!allowEnterAnimation) {
            Bundle fragmentArgs = fragment.getArguments();
            if (fragmentArgs == null) {
                fragmentArgs = new Bundle();
                fragment.setArguments(fragmentArgs);
            }
            if (fragmentArgs.get("suppress_enter_animation") == null) {
                fragmentArgs.putBoolean("suppress_enter_animation", true);
            }
        }

        showFragment(host, fragment);

        // With pending work, completion waits for the new fragment; otherwise the task completes
        // immediately with a null result.
        if (animateTransition && hasPendingWork()) {
            long timeout = 3000L;
            // Deferred through AppContext.post; when it runs it arranges completion only if the
            // check on getStatus() returns false.
            Runnable initTimeout = new Runnable() {
                @Override
                public void run() {
                    if (!android.support.v4.media.c_2.a(getStatus())) {
                        Runnable runnable = new CompleteActionRunnable(FragmentAction.this);
                        Fragment animatingFragment = fragment;
                        // A ready TaskHost takes the completion runnable itself, and runnable is
                        // nulled so the view path below is skipped.
                        if (animatingFragment instanceof TaskHost && ((TaskHost) animatingFragment).isReady()) {
                            ((TaskHost) animatingFragment).post(runnable);
                            runnable = null;
                        }
                        if (runnable != null) {
                            // Without a view there is nothing to wait for, so the action completes
                            // at once and no timeout is scheduled.
                            View root = animatingFragment.getView();
                            if (root == null) {
                                runnable.run();
                                return;
                            }
                            // Otherwise completion is queued on the root view's ViewActionQueue
                            // after calling whenPreDraw on it.
                            ViewActionQueue q = ViewActionQueue.of(root);
                            q.whenPreDraw();
                            q.run(0, runnable);
                        }
                        // Completes the action after a timeout if it is still pending.
                        timeoutTask = new TimeoutRunnable(FragmentAction.this);
                        // If completion does not come first, the TimeoutRunnable completes the
                        // action after timeout = 3000 ms; if it does, notifyCompletion cancels
                        // this post.
                        AppContext.postDelayed(timeoutTask, timeout);
                    }
                }
            };
            AppContext.post(initTimeout);
        } else {
            setResult(null);
        }
    }

    /**
     * Popup fragments, those whose VisibilityAware isPopup is true, are committed on the host with
     * their toString as tag. Other fragments open with an open transition inside the enclosing
     * MenuTabRootFragment when one is found, else through host.showFragment.
     */
    public void showFragment(NodeActivityHost host, ManagedFragment fragment) {
        boolean isTaggedWithTag = fragment instanceof VisibilityAware ? ((VisibilityAware) fragment).isPopup() : false;
        Fragment parentFragment = this.fragment;
        Fragment parentHost;
        // For a HostFragmentProvider the tab root is looked for two levels up, and only through a
        // ManagedFragment parent; for any other fragment it is the direct parent.
        if (parentFragment instanceof HostFragmentProvider) {
            parentHost = parentFragment.getParentFragment();
            if (parentHost instanceof ManagedFragment) {
                parentFragment = parentHost.getParentFragment();
            } else {
                parentFragment = null;
            }
        } else {
            parentFragment = parentFragment.getParentFragment();
        }
        if (parentFragment instanceof MenuTabRootFragment) {
            if (isTaggedWithTag) {
                host.commitFragment(fragment, fragment.toString());
            } else {
                ((MenuTabRootFragment) parentFragment).addFragment(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, null, true);
            }
        } else {
            if (isTaggedWithTag) {
                host.commitFragment(fragment, fragment.toString());
            } else {
                host.showFragment(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, null, true);
            }
        }
    }
}
