/*
 * Pairs a network type string with a mobile-data APN object.
 */
package nova.system.sdk.inter.framework.external.bean

import nova.android.netmangerservice.external.bean.mobile.MobileData.APN

/**
 * Both properties default to null.
 */
data class AdvancedBean(
    var networkType: String? = null,
    var apn: APN? = null
)
