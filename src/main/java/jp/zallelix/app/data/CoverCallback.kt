/*
 * On any result, whatever its value, runs a background ClearAndNotifyTask for the context's
 * CoverManager and hands it a TaskRunnable of kind 2 carrying the context and completion.
 */
package jp.zallelix.app.data

import android.content.Context
import jp.zallelix.app.application.AppContext
import jp.zallelix.app.model.cover.ClearAndNotifyTask
import jp.zallelix.app.model.cover.CoverManager
import app.view.Callback2

class CoverCallback(val context: Context, completion: Runnable) : Callback2<Boolean?> {
  val completion: Runnable = completion

  override fun onResult(t: Boolean?) {
    val coverManager = CoverManager.getInstance(context)
    val task = TaskRunnable(2, context, completion)
    AppContext.runInBackground(ClearAndNotifyTask(coverManager, task))
  }
}
