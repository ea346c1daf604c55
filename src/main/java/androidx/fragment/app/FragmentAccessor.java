/*
 * Reads private FragmentManager state by reflection and exposes it as plain values for code
 * outside the fragment library. Each private field is found by name once and kept in a static
 * AtomicReference that every call shares. A reflection failure is reported through Logger and
 * turned into null, so a null Boolean means the state could not be read.
 * canExecutePendingTransactions combines three of these reads: whether actions are executing,
 * whether the host's looper is the current thread's, and whether state was saved.
 */
package androidx.fragment.app;

import app.log.Logger;

import android.os.Looper;


import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.view.DateFormats;

public final class FragmentAccessor
{
  /**
   * Caches for the reflected Field objects, one per private field. They start empty and are filled
   * on first successful lookup.
   */
  private static final AtomicReference<Field> fContainer;
  private static final AtomicReference<Field> fExecutingActions;
  private static final AtomicReference<Field> fHost;
  private static final AtomicReference<Field> fPendingActions;

  static
  {
    fExecutingActions = new AtomicReference<>();
    fPendingActions = new AtomicReference<>();
    fHost = new AtomicReference<>();
    fContainer = new AtomicReference<>();
  }

  private FragmentAccessor()
  {
  }

  /**
   * Returns false if actions are known to be executing, if the host handler runs on another
   * looper, or if state is saved. A null from isExecutingActions or fragmentHost does not block
   * the call.
   */
  public static boolean canExecutePendingTransactions(FragmentManager manager)
  {
    Boolean executingActions = isExecutingActions(manager);
    if ((executingActions != null) && (executingActions.booleanValue()))
      return false;
    FragmentHostCallback callback = fragmentHost(manager);
    if ((callback != null) && (callback.getHandler().getLooper() != Looper.myLooper()))
      return false;
    return !isStateLoss(manager, false);
  }

  public static void dispatchPausingToChildren(AppFragmentBase base)
  {
    if (base != null)
      base.dispatchPausingToChildren();
  }

  /**
   * Returns null for a null manager, for a failed reflective read, or when mHost holds something
   * other than a FragmentHostCallback.
   */
  private static FragmentHostCallback fragmentHost(FragmentManager manager)
  {
    if (manager == null)
      return null;
    Object value;
    try
    {
      value = getPrivateFieldValue(manager, "mHost", fHost);
    }
    catch (Throwable e)
    {
      Logger.reportException(new IllegalStateException("FragmentManager : failed to get mHost", e));
      value = null;
    }
    if (value instanceof FragmentHostCallback)
      return (FragmentHostCallback)value;
    return null;
  }

  /**
   * This direct read of a package-private field compiles only because this class is declared in
   * the androidx.fragment.app package.
   */
  public static int getContainerId(Fragment fragment)
  {
    return fragment.mContainerId;
  }

  public static FragmentContainer getFragmentContainer(FragmentManager manager)
  {
    if (manager == null)
      return null;
    Object value;
    try
    {
      value = getPrivateFieldValue(manager, "mContainer", fContainer);
    }
    catch (Throwable e)
    {
      Logger.reportException(new IllegalStateException("FragmentManager : failed to get mContainer", e));
      value = null;
    }
    if (value instanceof FragmentContainer)
      return (FragmentContainer)value;
    return null;
  }

  /**
   * Returns the manager of the parent fragment. Null when the manager is null or has no parent.
   */
  public static FragmentManager getParentFragmentManager(FragmentManager manager)
  {
    if (manager == null)
      return null;
    Fragment parent = manager.getParent();
    if (parent == null)
      return null;
    return parent.mFragmentManager;
  }

  // Looks the field up once and caches it; a fallback lookup is reported but not cached.
  private static Object getPrivateFieldValue(FragmentManager manager, String fieldName, AtomicReference<Field> reference)
    throws IllegalAccessException
  {
    // Two threads can both find the cache empty and both look the field up; set keeps whichever
    // Field is stored last.
    Field field = reference.get();
    if (field == null)
    {
      field = DateFormats.findField(FragmentManager.class, fieldName);
      if (field != null)
      {
        reference.set(field);
      }
      else
      {
        field = DateFormats.findFieldInHierarchy(FragmentManager.class, fieldName, null);
        Logger.reportException(new IllegalStateException(new StringBuilder("FragmentManager : failed to get ").append(fieldName).append(" field. rescued=")
          .append(field != null).toString()));
      }
    }
    // A missing field gives null rather than an exception. IllegalAccessException reaches callers,
    // which each catch Throwable.
    return field != null ? field.get(manager) : null;
  }

  /**
   * True for a non-empty list, false for an empty one, null when the field can't be read or isn't
   * a List.
   */
  public static Boolean hasPendingActions(FragmentManager manager)
  {
    Object value;
    try
    {
      value = getPrivateFieldValue(manager, "mPendingActions", fPendingActions);
    }
    catch (Throwable e)
    {
      Logger.reportException(new IllegalStateException("FragmentManager : failed to get mPendingActions", e));
      value = null;
    }
    if (value instanceof List)
      return Boolean.valueOf(!((List)value).isEmpty());
    return null;
  }

  /**
   * A value that is not a Boolean is reported separately and also yields null, so callers see one
   * unknown state.
   */
  public static Boolean isExecutingActions(FragmentManager manager)
  {
    Object value;
    try
    {
      value = getPrivateFieldValue(manager, "mExecutingActions", fExecutingActions);
    }
    catch (Throwable e)
    {
      Logger.reportException(new IllegalStateException("FragmentManager : failed to get mExecutingActions", e));
      value = null;
    }
    if (value == null)
      return null;
    if (value instanceof Boolean)
      return (Boolean)value;
    Logger.reportException(new IllegalStateException("FragmentManager : mExecutingActions is not bool" + String.valueOf(value.getClass())));
    return null;
  }

  /**
   * defaultValue is returned only when manager is null; otherwise isStateSaved decides.
   */
  public static boolean isStateLoss(FragmentManager manager, boolean defaultValue)
  {
    if (manager != null)
      defaultValue = manager.isStateSaved();
    return defaultValue;
  }
}
