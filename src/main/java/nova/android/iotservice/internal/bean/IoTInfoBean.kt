/*
 * Holds IoT node, product credentials, mutable register domain and QoS level.
 */
package nova.android.iotservice.internal.bean

class IoTInfoBean(
    val iotNode: String?,
    val productKey: String?,
    val productSecret: String?,
    var registerDomain: String?,
    val qos: Int
)
