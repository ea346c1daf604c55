/*
 * Keeps a pausing flag that is set from above by dispatchPausingToChildren and cleared in
 * onResume. It also pairs register with onStart and unregister with onStop, so subclasses can hook
 * listeners to the started span. Children are walked through the child manager, which is read only
 * when mHost is set.
 */
package androidx.fragment.app;

import android.content.Context;

import java.util.List;

/**
 * Base of the app's fragments. It sits in the fragment library's package to reach the host and the
 * child manager, and it marks a fragment as pausing as soon as its activity starts to pause, before
 * the fragment's own onPause runs.
 */
public class AppFragmentBase extends Fragment
{
  private boolean mPausing;

  public boolean isPausing()
  {
    return mPausing;
  }

  /** The host's context; throws like requireContext when the fragment is not attached. */
  public Context getNonNullContext()
  {
    return requireContext();
  }

  /** True once the fragment is attached, so its child manager can be used. */
  public boolean isChildFragmentManagerCreated()
  {
    return mHost != null;
  }

  /** The fragments added to the child manager, or null while it cannot be used. */
  public List<Fragment> getChildFragments()
  {
    return isChildFragmentManagerCreated() ? mChildFragmentManager.getFragments() : null;
  }

  /** Marks this fragment and its children as pausing; called from the activity's onPause. */
  public void dispatchPausingToChildren()
  {
    mPausing = true;
    List<Fragment> children = getChildFragments();
    if (children == null)
      return;
    for (Fragment child : children)
    {
      // Only AppFragmentBase children are marked and recursed into; the children of any other
      // fragment type are never reached.
      if (child instanceof AppFragmentBase)
        ((AppFragmentBase)child).dispatchPausingToChildren();
    }
  }

  /** Called when the fragment starts. */
  public void register()
  {
  }

  /** Called when the fragment stops. */
  public void unregister()
  {
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Runs after super.onStart, so a subclass registering here already has a started fragment.
    register();
  }

  @Override
  public void onResume()
  {
    // Cleared before super.onResume, so code run from the resume sees the fragment as no longer
    // pausing.
    mPausing = false;
    super.onResume();
  }

  @Override
  public void onStop()
  {
    // Runs before super.onStop, so listeners are removed while the fragment is still started.
    unregister();
    super.onStop();
  }
}
