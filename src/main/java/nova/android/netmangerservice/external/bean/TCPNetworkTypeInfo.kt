/*
 * Mutable holder for a TCP network type, defaulting to -1.
 */
package nova.android.netmangerservice.external.bean

class TCPNetworkTypeInfo {
    var networkType = -1
}
