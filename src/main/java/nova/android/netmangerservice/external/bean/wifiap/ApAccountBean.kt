/*
 * Holds one Wi-Fi hotspot account: its name parts, password and radio channel, which defaults to
 * 6.
 */
package nova.android.netmangerservice.external.bean.wifiap

data class ApAccountBean(
    var aliasName: String,
    var suffix: String,
    var password: String,
    var channelId: Int = 6
) {
    fun ssid(): String {
        // Plain concatenation with no separator, so aliasName "Hall" and suffix "-01" give the
        // SSID "Hall-01".
        return aliasName+suffix
    }

    override fun toString(): String {
        return "ApAccountBean(aliasName='$aliasName', suffix='$suffix', password='$password', channelId=$channelId)"
    }
}
