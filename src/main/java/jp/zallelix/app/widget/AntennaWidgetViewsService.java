/*
 * Supplies the widget list's RemoteViewsFactory by delegating to WidgetUpdater.fromIntent; onBind
 * only defers to RemoteViewsService.
 */
package jp.zallelix.app.widget;

import app.log.Logger;

import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViewsService;

import widget.WidgetUpdater;

/**
 * Creates the RemoteViewsFactory for the widget's list.
 */
public class AntennaWidgetViewsService extends RemoteViewsService {

    @Override
    public final IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Runtime failures are traced and then rethrown, so they still reach the caller.
        try {
            return WidgetUpdater.fromIntent(this, intent);
        } catch (RuntimeException e) {
            Logger.trace();
            throw e;
        }
    }
}
