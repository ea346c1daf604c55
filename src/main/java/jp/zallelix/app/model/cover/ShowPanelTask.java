/*
 * Records that the stored panel whose id equals panelId was shown. It loads all models, calls
 * setShown on the first match and saves the whole list back.
 */
package jp.zallelix.app.model.cover;

import java.util.List;

public final class ShowPanelTask implements Runnable {

    public final CoverManager cache;
    public final int panelId;

    public ShowPanelTask(final CoverManager cache, final int panelId) {
        this.cache = cache;
        this.panelId = panelId;
    }

    /**
     * 表示したことをマークして保存する。
     */
    @Override
    public final void run() {
        final CoverManager cm = this.cache;
        final List<CoverPanelModel> models = cm.loadModels();
        for (final CoverPanelModel m : models) {
            if (m.id == this.panelId) {
                m.setShown();
                // The full list is saved even though only one entry changed; if no id matches,
                // nothing is written.
                cm.saveModels(models); // 変更を保存
                break;
            }
        }
    }
}
