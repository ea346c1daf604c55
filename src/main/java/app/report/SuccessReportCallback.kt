package app.report

import app.diagnostics.MediaPlayers
import app.diagnostics.ReportData
import app.header.HintPresenter
import app.network.ServerRequest
import org.json.JSONException

class SuccessReportCallback(val validReports: List<ReportData>) : ServerRequest.Callback {
    override fun onCompleted(response: HintPresenter) {
        // A malformed or missing "success" field raises JSONException, which is swallowed, so the
        // reports stay in place.
        try {
            if (response.error == null) {
                val r = response.jsonObject
                // Only a response flagged as successful removes the sent reports.
                if (r?.getBoolean("success") == true) {
                    // Each report is removed by name, so entries sharing a name with a sent report
                    // go too.
                    for (rep in validReports) {
                        MediaPlayers.remove(rep.name)
                    }
                }
            }
        } catch (e: JSONException) {
        }
    }
}
