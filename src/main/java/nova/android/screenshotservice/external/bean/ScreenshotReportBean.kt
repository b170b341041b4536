/*
 * Report payload: a status code plus optional path and error text.
 */
package nova.android.screenshotservice.external.bean

data class ScreenshotReportBean(val status: Short, val path: String? = null, val errorDiscription: String? = null)
