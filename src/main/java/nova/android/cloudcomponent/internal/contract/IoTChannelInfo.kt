/*
 * Per-app MQTT channel record that extends the inherited connection parameters with open, verified
 * and in-use flags and a launcher listener. The secondary constructor wraps an existing
 * MQTTConnectInfo, starting all three flags as false. updateInfo later overwrites the inherited
 * connection fields in place, including secrets and qos. It leaves app, the flags and the listener
 * untouched, so the record keeps its state across credential refreshes.
 */
package nova.android.cloudcomponent.internal.contract

import nova.android.cloudcomponent.external.contract.LauncherListener
import nova.android.netcomponent.external.bean.MQTTConnectInfo

class IoTChannelInfo(
    domain: String,
    productKey: String,
    productSecret: String,
    deviceName: String,
    deviceSecret: String,
    registerDomain: String,
    qos: Int,
    var app: String,
    var isOpen: Boolean,
    var isVerified: Boolean,
    var isUsing: Boolean,
    var listener: LauncherListener?
) : MQTTConnectInfo(
    domain, productKey, productSecret, deviceName, deviceSecret, qos
) {

    constructor(
        app: String,
        connectInfo: MQTTConnectInfo,
        listener: LauncherListener?
    ) : this(
        connectInfo.domain,
        connectInfo.productKey,
        connectInfo.productSecret,
        connectInfo.deviceName,
        connectInfo.deviceSecret,
        "",
        connectInfo.qos,
        app,
        false,
        false,
        false,
        listener
    )

    fun updateInfo(connectInfo: MQTTConnectInfo) {
        domain = connectInfo.domain
        productKey = connectInfo.productKey
        productSecret = connectInfo.productSecret
        deviceName = connectInfo.deviceName
        deviceSecret = connectInfo.deviceSecret
        qos = connectInfo.qos
    }
}
