/*
 * Holds a mutable IP address string for a VPN connection record.
 */
package nova.android.vpnservice.external.bean

class NetworkInfo(
    var ipAddress: String
) {
}
