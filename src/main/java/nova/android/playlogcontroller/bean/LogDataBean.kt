/*
 * Pairs a URL with an optional log string array, printed by content.
 */
package nova.android.playlogcontroller.bean

class LogDataBean(
    var url: String,
    var logList: Array<String>?
) {

    override fun toString(): String {
        return "LogDataBean(url=$url, logList=${logList?.contentToString()})"

    }
}
