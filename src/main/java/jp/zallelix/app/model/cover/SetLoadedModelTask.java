/*
 * Completes a selection with a loaded model. Only when the state's status moves atomically from 1
 * to 2 does it clear loadTask, record the model as selected and notify.
 */
package jp.zallelix.app.model.cover;

public final class SetLoadedModelTask implements Runnable {

    public final CoverManager.SelectState state;
    public final CoverPanelModel model;

    public SetLoadedModelTask(final CoverManager.SelectState state, final CoverPanelModel model) {
        this.state = state;
        this.model = model;
    }

    @Override
    public final void run() {
        final CoverManager.SelectState state = this.state;
        final CoverPanelModel model = this.model;
        // The compare-and-set makes this one-shot: a repeat run, or a run after status has left 1,
        // returns without changing anything.
        if (!state.status.compareAndSet(1, 2)) {
            return;
        }

        state.loadTask = null;

        // 表示するパネルを確定
        state.selectedModel = model;

        // selectedModel is set before this call, so a DeliverResultTask reading it afterwards sees
        // the model.
        state.notifySelected(model);
    }
}
