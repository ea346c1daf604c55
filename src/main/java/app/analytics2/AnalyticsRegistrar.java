package app.analytics2;

import app.connector.Connector;
import app.measurement.MeasurementApi;

public final class AnalyticsRegistrar {
    public final Connector.MessageListener callback;

    public AnalyticsRegistrar(MeasurementApi measurementApi, Connector.MessageListener listener) {
        this.callback = listener;
        // Registers at construction. Events then reach the given listener as type 3 messages.
        measurementApi.registerOnEventListener(new AnalyticsEventListener(this));
    }
}
