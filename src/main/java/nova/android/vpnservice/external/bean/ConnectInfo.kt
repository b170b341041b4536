/*
 * Mutable connection status plus a failure reason code defaulting to 0.
 */
package nova.android.vpnservice.external.bean

class ConnectInfo(
	var connectStatus: Int,
	val failReasonCode: Int = 0
) {
}
