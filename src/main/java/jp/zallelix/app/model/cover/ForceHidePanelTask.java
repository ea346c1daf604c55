/*
 * Marks the stored panel whose id equals panelId as force-hidden and saves the whole list. It
 * loads the models, finds the first match, sets the flag, saves and stops.
 */
package jp.zallelix.app.model.cover;

import java.util.List;

public final class ForceHidePanelTask implements Runnable {

    public final CoverManager cache;
    public final int panelId;

    public ForceHidePanelTask(final CoverManager cache, final int panelId) {
        this.cache = cache;
        this.panelId = panelId;
    }

    @Override
    public final void run() {
        final CoverManager cm = this.cache;
        final List<CoverPanelModel> models = cm.loadModels();
        for (final CoverPanelModel m : models) {
            if (m.id == this.panelId) {
                m.setForceHidden();
                cm.saveModels(models); // 変更を保存
                // Only the first matching id changes; if none matches, nothing is saved.
                break;
            }
        }
    }
}
