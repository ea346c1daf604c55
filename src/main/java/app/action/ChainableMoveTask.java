package app.action;

/**
 * 他のページ遷移と連結可能なページ遷移を表す。
 */
public interface ChainableMoveTask extends MoveTask {
    /** 直前のタスクの後に実行できる場合はtrueを返す */
    boolean canChainAfter(MoveTask link);
}
