/*
 * Holds a mutable list of relay statuses with its source, an order id defaulting to -1, and the
 * epoch-millisecond time taken at construction.
 */
package nova.android.powerservice.internal.bean

import nova.android.commonlibrary.bean.Source
import nova.android.powerservice.external.bean.RelayStatuses

class RelayRecord(
    var data: MutableList<RelayStatuses>?,
    val source: Source = Source(),
    val orderId: Long = -1,
    val time: Long = System.currentTimeMillis()
)
