/*
 * Runnable that dispatches on taskId and casts first and second to the types each branch needs;
 * mismatched arguments end in ClassCastException. The branches forward work to SessionManager,
 * clear notification storage, deliver the cached initial data, finish menu transitions and tab
 * switches, send an API call, and hide a layout hint.
 */
package jp.zallelix.app.data

import android.content.Context
import android.view.View
import app.net.ApiClient
import app.net.ResultListener
import app.header.HintPresenter
import app.header.PopupQueue
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.model.notification.NotificationScheduler
import jp.zallelix.app.net.data.ApiInitial
import app.notification.AlwaysSucceedCheck
import app.notification.ContentIdentifiers
import app.ui.BaseMenuFragment
import app.ui.MenuTabRootFragment
import app.ui.SplashFragment
import app.view.Callback2
import app.view.SaveTask
import app.view.ViewUtils

class TaskRunnable(val taskId: Int, val first: Any?, val second: Any?) : Runnable {
  /**
   * Builds kind 3, storing the session manager as first and the listener as second.
   */
  constructor(listener: ResultListener<*>, sessionManager: SessionManager) : this(3, sessionManager, listener)

  override fun run() {
    when (taskId) {
      0 -> {
        val sessionManager = first as SessionManager
        val callback = second as Callback2<*>
        sessionManager.fetchNotifications(1, PushForwardingCallback(callback))
      }
      1 -> {
        val sessionManager = first as SessionManager
        val contentIds = second as ContentIdentifiers
        sessionManager.onArticleChanged(contentIds, true)
      }
      2 -> {
        val context = first as Context
        val completion = second as Runnable?
        val scheduler = NotificationScheduler.getInstance(context)
        // The callback, of kind 0, clears the context's preferences and runs completion when
        // SaveTask invokes it.
        val callback = ActivityCallback(0, context, completion)
        val check = AlwaysSucceedCheck()
        val store = scheduler.store
        SaveTask(store, callback, true, check).execute()
      }
      3 -> {
        @Suppress("UNCHECKED_CAST")
        val callback = second as ResultListener<ApiInitial>
        val sessionManager = first as SessionManager
        // Answers with status 200 and whatever initial data the session manager holds, without
        // making a request here.
        callback.onNext(200, sessionManager.initial)
      }
      4 -> {
        val callee = first as BaseMenuFragment
        val onComplete = second as Runnable?
        callee.transitionReady = true
        if (callee.transitionPending) {
          onComplete?.run()
          callee.transitionPending = false
          callee.transitionReady = false
        }
      }
      5 -> {
        val task = first as MenuTabRootFragment.TabSwitchTask
        val splash = second as SplashFragment
        // Only a scheduled task runs. An empty container waits through a 300 ms animation first,
        // while a missing or populated one finishes at once.
        if (task.state == task.STATE_SCHEDULED) {
          val container = task.content.getContentContainer()
          if (container != null && container.childCount == 0) {
            task.state = task.STATE_RUNNING
            // After the 300 ms the task finishes the same way as below.
            container.animate().setDuration(300).withEndAction {
              task.state = task.STATE_FINISHED
              if (SplashFragment.splashShown) splash.runWhenReady(null, null)
              task.detach()
            }.start()
          } else {
            task.state = task.STATE_FINISHED
            if (SplashFragment.splashShown) {
              splash.runWhenReady(null, null)
            }
            task.detach()
          }
        }
      }
      6 -> {
        val client = first as ApiClient
        val call = second as rx.Observable<retrofit2.Response<Any?>>
        client.request(call)
      }
      7 -> {
        val hint = first as HintPresenter
        val completion = second as Runnable
        val view = hint.viewRef.get()
        if (view != null) {
          val layoutHint = view.layoutHint
          if (layoutHint != null) {
            layoutHint.translationY = 0.0f
            ViewUtils.setVisibilityIfChanged(layoutHint, View.GONE)
          }
        }
        // Completion is posted even when no view or hint exists.
        AppContext.post(completion)
      }
      else -> {
        // The popup's page is open; its queue entry frees the queue when the page is closed.
        first as PopupQueue
        second as PopupQueue.PopupItem
      }
    }
  }
}
