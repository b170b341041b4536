/*
 * Server name, version and date, each held as a nullable string.
 */
package nova.android.vnnoxservice.internal.bean

internal data class ServerVerifyInfo(
    val serverName: String?,
    val serverVersion: String?,
    val date: String?
)
