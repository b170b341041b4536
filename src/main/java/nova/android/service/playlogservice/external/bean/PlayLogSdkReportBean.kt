/*
 * Upload report with a short status code, and a path and error text that default to null.
 */
package nova.android.service.playlogservice.external.bean

data class PlayLogSdkReportBean(val status: Short, val path: String? = null, val errorDiscription: String? = null)
