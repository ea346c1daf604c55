/*
 * The constructor stores the connector listener and then registers an AnalyticsEventListener on
 * the measurement API. The field is set before registration, so an event that arrives at once
 * already finds the listener.
 */
package app.analytics2;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AnalyticsRegistrar {
    public final AnalyticsConnector.AnalyticsConnectorListener callback;

    public AnalyticsRegistrar(AppMeasurementSdk measurementApi, AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.callback = listener;
        measurementApi.registerOnMeasurementEventListener(new AnalyticsEventListener(this));
    }
}
