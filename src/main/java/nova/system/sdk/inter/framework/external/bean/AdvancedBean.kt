package nova.system.sdk.inter.framework.external.bean

import novj.platform.vxkit.common.bean.MobileData.APN

/**
 * The apn field uses the type APN, not APNInfo.
 */
data class AdvancedBean(
    var networkType: String? = null,
    var apn: APN? = null
)
