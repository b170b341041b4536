/*
 * Holds one history entry: a replaceable Source plus fixed status, error code and start and end
 * times.
 */
package nova.android.cloudcomponent.internal.contract.bean

import nova.android.commonlibrary.bean.Source

class HistoryBean constructor(
    var source: Source?,
    val current_status_info: Any?,
    val status: Int,
    val errorCode: Short,
    val start_time: String,
    val end_time: String
)
