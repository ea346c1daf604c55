/*
 * Acts as a FileCache loader that folds one incoming notification message into the stored history
 * model. load starts from the cached model, or from a new one built on the scheduler's store
 * context when nothing is cached, and drops expired messages. It then appends the message when it
 * is due for history, is not already present by id and is of an admitted kind. It may also report
 * receipt through NotificationScheduler, and it returns the model with a flag that is true if
 * pruning or appending changed it.
 */
package jp.zallelix.app.model.notification;

import app.notification.NotificationKind;
import app.notification.NotificationTask;

import app.view.FileCache;

/**
 * 履歴に追加.
 */
public final class HistoryUpdater implements FileCache.Loader<NotificationModel, FileCache.Result<NotificationModel>> {
    public final NotificationScheduler source;
    public final NotificationMessageModel message;

    public HistoryUpdater(NotificationScheduler source,
            NotificationMessageModel message) {
        super();
        this.source = source;
        this.message = message;
    }

    @Override
    public final FileCache.Result<NotificationModel> load(final NotificationModel hint) {
        // 常に存在が保証された通知モデルを取得
        NotificationModel model = hint;
        if(model == null) {
            model = new NotificationModel(source.store.context);
        }

        // 期限切れの通知メッセージを除去
        boolean modified = model.removeExpiredMessages();

        // 通知モデルを保存
        final long now = System.currentTimeMillis();
        // The field is read once into a local; a null message skips both the history step and the
        // receipt report.
        final NotificationMessageModel message = this.message;
        if (message != null && message.shouldAddHistory(now)) {
            final String messageId = message.getMessageId();
            boolean dup = false;
            // A null id is never counted as a duplicate, so messages without an id can be appended
            // repeatedly.
            if (messageId != null) {
                for (final NotificationMessageModel m : model.messages) {
                    if (messageId.equals(m.getMessageId())) {
                        dup = true;
                        break;
                    }
                }
            }
            if (!dup) {
                // Only the first two message kinds are kept in the history.
                final int ordinal = message.getMessageType().ordinal();
                if (ordinal == 0 || ordinal == 1) {
                    model.messages.add(message);
                    // The MESSAGE kind is marked notified on insertion; the other admitted kind
                    // starts the publish service with the model's context instead.
                    if(message.getMessageType() == NotificationKind.MESSAGE) {
                        message.setNotified();
                    } else {
                        NotificationTask.startPublishService(model.context);
                    }
                    modified = true;
                }
            }
        }

        // 更新確認が必要ならばリクエストを投げる
        if(message != null && message.shouldRequestReceived()) {
            // The receipt report does not depend on the history step, so it also runs for
            // duplicates and for kinds that were not added.
            NotificationScheduler.reportReceived(source, model, message.getMessageId());
        }

        // ロード成功
        return new FileCache.Result<>(model, modified);
    }
}
