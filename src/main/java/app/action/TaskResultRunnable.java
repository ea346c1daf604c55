/*
 * Finish runnable for the follow-up task started by HomeTabMoveAction.finishPending. It maps that
 * task's final status onto the home action, forwarding the task's exception in one branch and
 * reporting success in every other branch.
 */
package app.action;

public final class TaskResultRunnable implements Runnable {
    public final MoveTask task;
    public final HomeTabMoveAction homeAction;

    public TaskResultRunnable(HomeTabMoveAction homeAction, MoveTask task) {
        this.homeAction = homeAction;
        this.task = task;
    }

    @Override
    public void run() {
        MoveTask task = this.task;
        // 失敗した場合のみ例外を伝える
        switch (com.bumptech.glide.g_2.c(task.getStatus())) {
            case 2: {
                homeAction.setResult(null);
                break;
            }
            case 4: {
                homeAction.setException(task.getException());
                break;
            }
            default:
                homeAction.setResult(null);
        }
    }
}
