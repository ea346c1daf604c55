/*
 * A loader that ignores the model it is given and returns a result holding no model, with the flag
 * set to true.
 */
package app.notification;

import jp.zallelix.app.model.notification.NotificationModel;

import app.view.FileCache;

public final class AlwaysSucceedCheck implements FileCache.Loader<NotificationModel, FileCache.Result<NotificationModel>>
{
    @Override
    public FileCache.Result<NotificationModel> load(NotificationModel model)
    {
        return new FileCache.Result<>(null, true);
    }
}
