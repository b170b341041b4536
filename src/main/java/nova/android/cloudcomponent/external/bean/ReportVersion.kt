/*
 * Pairs a command number with the protocol versions it supports.
 */
package nova.android.cloudcomponent.external.bean

class ReportVersion(
    val command: Int,
    val versions: List<Int>
)
