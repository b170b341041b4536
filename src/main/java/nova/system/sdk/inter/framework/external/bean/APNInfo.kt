/*
 * Holds one APN entry as mutable fields: eighteen nullable strings, including ports kept as text,
 * plus two Boolean flags.
 */
package nova.system.sdk.inter.framework.external.bean

/**
 * Every property has a default, so APNInfo() builds an empty entry, and the data class gives
 * equality and copy over all twenty properties.
 */
data class APNInfo(
    var name: String? = null,
    var apn: String? = null,
    var type: String? = null,
    var mcc: String? = null,
    var mnc: String? = null,
    var proxy: String? = null,
    var port: String? = null,
    var mmsproxy: String? = null,
    var mmsport: String? = null,
    var user: String? = null,
    var server: String? = null,
    var password: String? = null,
    var mmsc: String? = null,
    var authtype: String? = null,
    var protocol: String? = null,
    var roaming_protocol: String? = null,
    var isUserDefined: Boolean = false,
    var isUsed: Boolean = false,
    var id: String? = null,
    var current: String? = null
)
