/*
 * Immutable value holding a mode, a base URL and a scan period.
 */
package nova.android.websockettestservice.internal.bean

data class Configuration(val mode: Int, val baseUrl: String , val scanPeriod: Int)
