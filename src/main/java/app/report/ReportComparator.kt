package app.report

import app.diagnostics.ReportData

class ReportComparator : Comparator<ReportData> {
    override fun compare(o1: ReportData?, o2: ReportData?): Int {
        // Both arguments must be non-null; a null on either side throws instead of being ordered.
        return o1!!.compareWith(o2!!)
    }
}
