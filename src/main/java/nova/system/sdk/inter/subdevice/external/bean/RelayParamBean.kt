/*
 * Mutable payload that pairs a relay type with the status to set.
 */
package nova.system.sdk.inter.subdevice.external.bean

data class RelayParamBean(
        var type : Int,
        var status : Byte
)
