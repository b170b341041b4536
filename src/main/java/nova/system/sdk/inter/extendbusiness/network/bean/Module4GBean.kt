package nova.system.sdk.inter.extendbusiness.network.bean

/**
 * The 4G module the system service reports: its USB vendor and product ids, name and type.
 */
open class Module4GBean(
    var vId: String? = null,
    var pId: String? = null,
    var name: String? = null,
    var type: Int = 0
)
