/*
 * Immutable record of one reported task run, with playerType set to 2 when not given.
 */
package nova.android.cloudcomponent.internal.contract.bean

class AncientReportBean constructor(
    val taskType: String,
    val taskAction: String,
    val taskStatus: Int,
    val platform: Int,
    val startTime: String,
    val endTime: String,
    val softwareVersion: String,
    val playerType: Int = 2
)
