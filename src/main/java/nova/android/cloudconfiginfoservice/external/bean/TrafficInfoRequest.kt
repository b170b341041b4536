/*
 * Mutable holder pairing a nullable traffic list with a nullable date; toString shows both.
 */
package nova.android.cloudconfiginfoservice.external.bean

class TrafficInfoRequest(
    var traffics: List<TrafficInfo>?,
    var date: String?
) {
    override fun toString(): String {
        return "TrafficInfoRequest(traffics=$traffics, date=$date)"
    }
}
