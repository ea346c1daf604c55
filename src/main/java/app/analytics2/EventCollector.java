package app.analytics2;

import app.connector.Connector;
import app.measurement.MeasurementApi;

import java.util.HashSet;

public final class EventCollector {
    public final Connector.MessageListener callback;
    public final HashSet filteredNames;

    public EventCollector(MeasurementApi measurementApi, Connector.MessageListener listener) {
        this.callback = listener;
        // filteredNames is assigned after this registration, yet the listener reads it on every
        // event.
        measurementApi.registerOnEventListener(new FilteredEventListener(this));
        this.filteredNames = new HashSet();
    }
}
