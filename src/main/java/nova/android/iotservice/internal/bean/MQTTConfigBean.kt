/*
 * Holds an IoT support flag, a device secret path and optional IoT info.
 */
package nova.android.iotservice.internal.bean

class MQTTConfigBean(
    val supportIOT: Boolean,
    val deviceSecretPath: String?,
    val iotInfo: IoTInfoBean?
)
