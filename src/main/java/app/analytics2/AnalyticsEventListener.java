/*
 * Forwards measurement events from the AppMeasurementSdk listener that AnalyticsRegistrar
 * registers. Each event whose origin is non-null and whose name is not excluded goes to the
 * registrar's connector listener as message type 3.
 */
package app.analytics2;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AnalyticsEventListener implements AppMeasurementSdk.OnEventListener {
    public final AnalyticsRegistrar callback;

    public AnalyticsEventListener(AnalyticsRegistrar analyticsRegistrar) {
        this.callback = analyticsRegistrar;
    }

    @Override // AppMeasurementSdk.OnEventListener
    public final void onEvent(String str, String str2, Bundle bundle, long timestamp) {
        // Drops events whose origin is null or whose name is in EXCLUDED_NAMES.
        if (str == null || EventFilters.EXCLUDED_NAMES.contains(str2)) {
            return;
        }
        // The original params bundle is nested unchanged under "params", beside the event name and
        // its timestamp.
        Bundle bundle2 = new Bundle();
        bundle2.putString("name", str2);
        bundle2.putLong("timestampInMillis", timestamp);
        bundle2.putBundle("params", bundle);
        this.callback.callback.onMessageTriggered(3, bundle2);
    }
}
