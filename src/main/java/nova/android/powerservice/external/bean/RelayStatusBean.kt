/*
 * Carries a list of relay states plus their source, which defaults to a new Source().
 */
package nova.android.powerservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

class RelayStatusBean(
    val relayStatus: List<RelayInfoBean>?,
    val source: Source? = Source()
) : OrderIdBean()
