package nova.android.netcomponent.external.bean

/**
 * What an MQTT session connects with. The tag names the session: one session per broker,
 * product and device.
 */
open class MQTTConnectInfo(
    var domain: String,
    var productKey: String,
    var productSecret: String,
    var deviceName: String,
    var deviceSecret: String,
    var qos: Int
) {
    /**
     * Built from the current fields, so changing domain, productKey or deviceName changes it; e.g.
     * "broker", "pk", "dev" give "broker/pk/dev".
     */
    val tag: String
        get() = "$domain/$productKey/$deviceName"

    override fun toString(): String =
        "MQTTConnectInfo(domain=$domain, productKey=$productKey, productSecret=$productSecret, " +
            "deviceName=$deviceName, deviceSecret=$deviceSecret, qos=$qos)"
}
