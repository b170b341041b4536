/*
 * One sender, identified by Com and SenderIndex, with its name, type and port count. TopologyParam
 * carries matching Com and SenderIndex fields.
 */
package nova.android.configscreenservice.internal.bean

class SenderParam {
    var Com: String = ""
    var SenderIndex = 0
    var SenderType = 0 // 0: Nova, 1: PCSender
    var SenderName: String = ""
    var SenderPortsNumber = 0

    override fun toString(): String {
        return "SenderParam(Com='$Com', SenderIndex=$SenderIndex, SenderType=$SenderType, SenderName='$SenderName', SenderPortsNumber=$SenderPortsNumber)"
    }
}
