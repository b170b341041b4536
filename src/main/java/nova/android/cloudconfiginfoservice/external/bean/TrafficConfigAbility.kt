/*
 * Holds a read-only report rate that starts at zero; toString prints it.
 */
package nova.android.cloudconfiginfoservice.external.bean

class TrafficConfigAbility {
    val reportRate: Long = 0

    override fun toString(): String {
        return "TrafficConfigAbility(reportRate=$reportRate)"
    }
}
