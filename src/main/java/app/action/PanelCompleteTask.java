/*
 * Completes the given PanelMoveAction with a null result when run; PanelMoveAction posts it after
 * sending its panel key.
 */
package app.action;

public final class PanelCompleteTask implements Runnable {
    public final PanelMoveAction panelMove;

    public PanelCompleteTask(PanelMoveAction panelMove) {
        this.panelMove = panelMove;
    }

    @Override
    public void run() {
        panelMove.setResult(null);
    }
}
