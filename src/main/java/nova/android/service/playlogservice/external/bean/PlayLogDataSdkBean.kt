/*
 * Holds an upload URL with its start and end dates, kept as strings.
 */
package nova.android.service.playlogservice.external.bean

data class PlayLogDataSdkBean(val url: String, val startDate: String, val endDate: String)
