/*
 * A redundancy set between the MasterCom and SlaveCom strings. Its ReduItems pairings start as an
 * empty list rather than null.
 */
package nova.android.configscreenservice.internal.bean

import java.util.ArrayList

/*
冗余配置参数
 */
class ReduParam {
    var MasterCom: String = ""
    var SlaveCom: String = ""
    var ReduItems: ArrayList<ReduItemParam> = ArrayList<ReduItemParam>()

    override fun toString(): String {
        return "ReduParam(MasterCom='$MasterCom', SlaveCom='$SlaveCom', ReduItems=$ReduItems)"
    }
}
