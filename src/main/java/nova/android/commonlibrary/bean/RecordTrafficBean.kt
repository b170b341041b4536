/*
 * Mutable holder of traffic counters for the last total, month total and a time value, all
 * starting at 0.
 */
package nova.android.commonlibrary.bean

class RecordTrafficBean {
    var lastTotalSize:Long=0
    var currentTime:Long=0
    var monthTotalSize:Long=0

    override fun toString(): String {
        return "RecordTrafficBean(monthTotalSize=$monthTotalSize, lastTotalSize=$lastTotalSize, currentTime=$currentTime)"
    }
}
