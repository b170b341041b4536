/*
 * Reports relay states for one port and connection index pair.
 */
package nova.android.powerservice.external.bean

class PowerState(
    val portIndex: Int,
    val connectIndex: Int,
    val updatePowerIndexStates: List<RelayInfoBean>?
)
