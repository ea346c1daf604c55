/*
 * Forwards a measurement event to the EventCollector's listener as message type 2, but only when
 * its name is in the collector's filteredNames. The event's origin, params and timestamp are not
 * forwarded.
 */
package app.analytics2;

import android.os.Bundle;

import app.constants.EventNames;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import com.bumptech.glide.NameTranslator;

import java.util.HashSet;

public final class FilteredEventListener implements AppMeasurementSdk.OnEventListener {
    public final EventCollector hub;

    public FilteredEventListener(EventCollector hub) {
        this.hub = hub;
    }

    @Override // AppMeasurementSdk.OnEventListener
    public final void onEvent(String str, String str2, Bundle bundle, long timestamp) {
        EventCollector eventCollector = this.hub;
        if (!eventCollector.filteredNames.contains(str2)) {
            return;
        }
        Bundle bundle2 = new Bundle();
        HashSet excludedNames = EventFilters.EXCLUDED_NAMES;
        // The name is mapped from SOURCE_NAMES to TARGET_NAMES by NameTranslator. When that
        // returns null, the raw name is sent under "events" instead.
        String str3 = NameTranslator.translate(str2, EventNames.SOURCE_NAMES, EventNames.TARGET_NAMES);
        bundle2.putString("events", str3 != null ? str3 : str2);
        eventCollector.callback.onMessageTriggered(2, bundle2);
    }
}
