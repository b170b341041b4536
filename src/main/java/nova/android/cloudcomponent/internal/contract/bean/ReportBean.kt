/*
 * Wraps a report payload with a terminal identifier; status defaults to 0.
 */
package nova.android.cloudcomponent.internal.contract.bean

class ReportBean constructor(var data: Any?, val terminal_identifier: String, val status : Int = 0)
