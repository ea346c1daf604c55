/*
 * Pairs a connector listener with a set of event names and registers a FilteredEventListener on
 * the measurement API. That listener forwards only events whose names are in filteredNames, which
 * starts empty here.
 */
package app.analytics2;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;

public final class EventCollector {
    public final AnalyticsConnector.AnalyticsConnectorListener callback;
    public final HashSet filteredNames;

    public EventCollector(AppMeasurementSdk measurementApi, AnalyticsConnector.AnalyticsConnectorListener listener) {
        this.callback = listener;
        measurementApi.registerOnMeasurementEventListener(new FilteredEventListener(this));
        this.filteredNames = new HashSet();
    }
}
