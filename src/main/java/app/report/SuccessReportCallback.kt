package app.report

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import org.json.JSONException

class SuccessReportCallback(val validReports: List<InstrumentData>) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        // A malformed or missing "success" field raises JSONException, which is swallowed, so the
        // reports stay in place.
        try {
            if (response.error == null) {
                val r = response.jsonObject
                // Only a response flagged as successful removes the sent reports.
                if (r?.getBoolean("success") == true) {
                    // Each report's file is deleted by its name, so entries sharing a name with a
                    // sent report go too.
                    for (rep in validReports) {
                        rep.clear()
                    }
                }
            }
        } catch (e: JSONException) {
        }
    }
}
