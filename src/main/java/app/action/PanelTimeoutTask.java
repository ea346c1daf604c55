/*
 * Fallback completion for PanelMoveAction. It acts only while it is still that action's registered
 * timeout, so a timeout that was cleared or replaced does nothing when it fires.
 */
package app.action;

public final class PanelTimeoutTask implements Runnable {
    public final PanelMoveAction panelMove;

    public PanelTimeoutTask(PanelMoveAction panelMove) {
        this.panelMove = panelMove;
    }

    @Override
    public void run() {
        PanelMoveAction panelMove = this.panelMove;
        if (panelMove.timeoutTask != this) {
            return;
        }
        panelMove.timeoutTask = null;
        panelMove.setResult(null);
    }
}
