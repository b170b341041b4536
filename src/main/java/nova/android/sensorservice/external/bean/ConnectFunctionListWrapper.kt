/*
 * Bundles an optional list of ConnectFunctionBean entries with an optional Source and a mutable
 * upgrade flag, on top of OrderIdBean.
 */
package nova.android.sensorservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

class ConnectFunctionListWrapper(
    var isUpgradeSensorProgram: Boolean = false, // 标志升级传感器程序
    val source: Source? = null,
    var sensorInfos: List<ConnectFunctionBean>? = null
) : OrderIdBean()
