/*
 * Mutable upgrade-state entry; reason defaults to 0 when it is omitted.
 */
package nova.android.upgradeservice.internal.bean

class UpdateStateInfo(
    var platform: Int,
    var id: String?,
    var status: Int,
    var time: String?,
    var softwareVersion: String?,
    var reason: Int = 0
)
