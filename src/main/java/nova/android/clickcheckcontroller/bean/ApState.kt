/*
 * Mutable access-point settings bean for fastjson, where each ordinal fixes the field's position
 * in the serialized JSON, from enable first to suffix last. Its toString prints every field and
 * quotes the strings.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class ApState {

    @JSONField(ordinal = 1)
    var enable = false

    @JSONField(ordinal = 2)
    var ssid: String? = null

    @JSONField(ordinal = 3)
    var password: String? = null

    @JSONField(ordinal = 4)
    var channelId = 6

    @JSONField(ordinal = 5)
    var suffix: String? = null

    override fun toString(): String {
        return "ApState{" +
                "enable=" + enable +
                ", ssid='" + ssid + '\'' +
                ", password='" + password + '\'' +
                ", channelId=" + channelId +
                ", suffix='" + suffix + '\'' +
                '}'
    }
}
