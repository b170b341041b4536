/*
 * One screen's configuration, keyed by Identifier. Its senders, topology entries and redundancy
 * sets sit in lists that start empty, so callers can append without null checks.
 */
package nova.android.configscreenservice.internal.bean

import java.util.ArrayList

/*
屏幕配置参数
 */
class ScreenParam {
    var Identifier: String = ""
    var Senders: ArrayList<SenderParam> = ArrayList<SenderParam>()
    var Topologys: ArrayList<TopologyParam> = ArrayList<TopologyParam>()
    var Redus: ArrayList<ReduParam> = ArrayList<ReduParam>()

    override fun toString(): String {
        return "ScreenParam(Identifier='$Identifier', Senders=$Senders, Topologys=$Topologys, Redus=$Redus)"
    }
}
