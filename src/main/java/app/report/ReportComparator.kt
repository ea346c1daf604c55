/*
 * Orders InstrumentData by its own compareTo; either null argument throws NullPointerException.
 */
package app.report

import com.facebook.internal.instrument.InstrumentData

class ReportComparator : Comparator<InstrumentData> {
    override fun compare(o1: InstrumentData?, o2: InstrumentData?): Int {
        return o1!!.compareTo(o2!!)
    }
}
