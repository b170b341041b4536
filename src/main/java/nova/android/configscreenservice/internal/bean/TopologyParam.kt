/*
 * One receive card's placement. Com, SenderIndex, PortIndex and ConnectIndex address the card,
 * while X, Y, Width and Height give its rectangle. Every field defaults to zero or an empty
 * string.
 */
package nova.android.configscreenservice.internal.bean

/*
接收卡拓扑配置参数
 */
class TopologyParam {
    var Com: String = ""
    var GroupIndex = 0
    var SenderIndex = 0
    var PortIndex = 0 //0x1,0x2
    var ConnectIndex = 0
    var X = 0
    var Y = 0
    var Width = 0
    var Height = 0

    override fun toString(): String {
        return "TopologyParam(Com='$Com', GroupIndex=$GroupIndex, SenderIndex=$SenderIndex, PortIndex=$PortIndex, ConnectIndex=$ConnectIndex, X=$X, Y=$Y, Width=$Width, Height=$Height)"
    }
}
