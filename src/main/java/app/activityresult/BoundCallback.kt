package app.activityresult

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.PopupMenu
import app.album.StateCache
import app.api.DataService
import jp.zallelix.app.data.BehaviorEvent
import app.net.ParamEntry
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import jp.zallelix.app.net.data.ApiSimple
import kotlin.jvm.internal.Ref
import retrofit2.Response
import rx.Observable

/**
 * 汎用結合ラムダ。
 *
 * [primary] と [secondary] の 2 つのキャプチャオブジェクトを保持し、
 * 用途ごとに異なるコールバックインターフェースとして振る舞う。
 *
 * - [apply]: コンテキストに対応するイベントが存在するかを判定
 * - [sendEvents]: [DataService] にイベントリストを送信
 * - [onActivityResult]: ログイン結果を転送し、ランチャーを登録解除
 * - [onDismiss]: タスクが未実行なら完了処理を実行
 * - [then]: 結果コードが 402 の場合、別経路で再処理したタスクを返す
 *
 * @param primary 各ラムダの主キャプチャ値
 * @param secondary 各ラムダの副キャプチャ値
 */
class BoundCallback(
    val primary: Any?,
    val secondary: Any?
) : ActivityResultCallback<Any?>, StateCache.Function, Continuation<Any?, Any?>, Observable.Transformer<Any?, Response<ApiSimple>>, PopupMenu.OnDismissListener {

    /**
     * コンテキストに対応するイベントが 1 件以上存在するかを判定する。
     *
     * @param db [StateCache] から渡された [SQLiteDatabase] インスタンス
     */
    override fun apply(db: Any?): Any? {
        // The casts expect primary to be a StateCache and secondary a TransportContext; any other
        // pair throws ClassCastException.
        val stateCache = primary as StateCache
        val context = secondary as TransportContext
        val database = db as SQLiteDatabase
        val contextId = StateCache.findContextId(database, context)
        // A context with no stored id has no events, so the answer is false without running the
        // query.
        return if (contextId == null) {
            false
        } else {
            // LIMIT 1 stops the query at the first matching row, because only whether one exists
            // matters.
            StateCache.tryWithCursor(
                stateCache.getDatabase()
                    .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", arrayOf(contextId.toString())),
                { (it as Cursor).moveToNext() }
            ) as Boolean
        }
    }

    /**
     * イベントリストをエンドポイントの値とともに [DataService] に送信する。
     *
     * @param event 送信に使う [DataService]
     */
    fun sendEvents(event: Any?): Observable<Response<ApiSimple>> {
        // The casts expect primary to be a List and secondary a ParamEntry; its value is sent as
        // the endpoint.
        val events = primary as List<*>
        val endPoint = secondary as ParamEntry
        val eventSender = event as DataService
        @Suppress("UNCHECKED_CAST")
        return eventSender.send(events as List<BehaviorEvent>, endPoint.value)
    }

    /** Sends the events through each service the request emits. */
    override fun call(services: Observable<Any?>): Observable<Response<ApiSimple>> = services.flatMap { sendEvents(it) }

    /**
     * @param result 結果コードとインテントの [Pair]
     */
    override fun onActivityResult(result: Any?) {
        val holder = primary as CallbackManager
        val launcherHolder = secondary as LauncherHolder
        // The result must be a Pair whose first element is a Number result code and whose second
        // is an Intent or null.
        val p = result as Pair<*, *>
        val resultCode = p.first
        // The result is always dispatched under the Login request code, whatever launched it.
        holder.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), (resultCode as Number).toInt(), p.second as Intent?)
        val launcher = launcherHolder.launcher
        // The launcher is unregistered and then cleared, so a second result finds null and skips
        // unregister.
        launcher?.unregister()
        launcherHolder.launcher = null
    }

    /**
     * @param menu 閉じられたポップアップメニュー
     */
    override fun onDismiss(menu: PopupMenu?) {
        val taskExecute = primary as Ref.BooleanRef
        val completion = secondary as Runnable
        // The completion runs only while the flag is still false, so a dismissal after the task
        // has run does nothing.
        if (!taskExecute.element) {
            completion.run()
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val context = primary as Context
        val intent = secondary as Intent
        // The other path is taken only on Android O and later and when the task result is exactly
        // 402. Any other result returns the same task unchanged. A non-Int result throws at the cast.
        return if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
            com.google.firebase.messaging.FcmBroadcastProcessor(context).process(intent)
                .continueWith({ it.run() }, { 402 })
        } else {
            task
        }
    }
}
