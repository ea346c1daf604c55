/*
 * Callback2 handling a Boolean result: onResult casts the value and reads the AtomicReference that
 * ActivityStatsUploader's companion holds.
 */
package jp.zallelix.app.model.activity;

import java.util.concurrent.atomic.AtomicReference;

import app.view.Callback2;

public final class ActivityCallback implements Callback2 {
    @Override
    public final void onResult(Object resultValue) {
        Boolean result = (Boolean) resultValue;
        AtomicReference<ActivityStatsUploader> instance = ActivityStatsUploader.Companion.getInstance();
    }
}
