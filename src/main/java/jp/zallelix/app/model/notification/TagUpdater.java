/*
 * Acts as a FileCache loader that sets the history model's tag. It starts from the cached model,
 * or from a new one on the scheduler's store context, and drops expired messages. It replaces the
 * tag when it differs from the stored one, and reports modified if either step changed the model.
 */
package jp.zallelix.app.model.notification;

import app.view.DateFormats;
import app.view.FileCache;

/**
 * タグを更新.
 */
public final class TagUpdater implements FileCache.Loader<NotificationModel, FileCache.Result<NotificationModel>> {
    public final NotificationScheduler source;
    public final String tag;

    public TagUpdater(NotificationScheduler source, String tag) {
        super();
        this.source = source;
        this.tag = tag;
    }

    @Override
    public final FileCache.Result<NotificationModel> load(NotificationModel hint) {
        // 常に存在が保証された通知モデルを取得
        NotificationModel model = hint;
        if(model == null) {
            model = new NotificationModel(source.store.context);
        }

        final String prevTag = model.tag;

        // 期限切れの通知メッセージを除去
        boolean modified = model.removeExpiredMessages();

        // タグを更新
        if(!DateFormats.equalsNullSafe(tag, prevTag)) {
            modified = true;
            model.tag = tag;
        }

        // ロード成功
        return new FileCache.Result<>(model, modified);
    }
}
