/*
 * Contract for a cancellable screen transition: start it, optionally with a finish runnable, then
 * read its status and failure.
 */
package app.action;

import app.task.Cancellable;

/**
 * 画面遷移の処理。IntentやFragmentの起動を担当する
 */
public interface MoveTask extends Cancellable {
    void execute();
    void execute(Runnable onFinish);

    /** このタスクの実行状況を取得。 */
    int getStatus();

    /** タスクが失敗していたら例外を返す。それ以外はnull */
    Throwable getException();
}
