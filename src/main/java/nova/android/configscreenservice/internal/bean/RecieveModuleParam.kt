/*
 * Module-layout data for the receive cards whose IDs are held in RecieveID. Modules, UnRegular and
 * Regular all start null, so readers must null-check them before use.
 */
package nova.android.configscreenservice.internal.bean

import java.util.ArrayList

/*
 * 接收卡模组配置参数
 */
class RecieveModuleParam {
    /*
    0. 非异形
    1.  异形
     */
    var ReceiveModuleType = 0
    var ICType = 0
    var RecieveID: ArrayList<String> = ArrayList<String>()
    var Modules: ArrayList<ModuleParam>? = null
    var UnRegular: ArrayList<UnRegularParam>? = null
    var Regular: RegularParam? = null
    var tempRecieveID: String? = null

}
