/*
 * Holds four on/off flags, all false unless set, which SelfCheckState's key map labels as time,
 * brightness, volume and environmental monitoring sync. fastjson writes them in ordinal order.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class SyncScope {
    @JSONField(ordinal = 1)
    var timeEnable = false

    @JSONField(ordinal = 2)
    var brightnessEnable = false

    @JSONField(ordinal = 3)
    var volumeEnable = false

    @JSONField(ordinal = 4)
    var environmentalMonitoring = false


    override fun toString(): String {
        return "SyncScope{" +
                "timeEnable=" + timeEnable +
                ", brightnessEnable=" + brightnessEnable +
                ", volumeEnable=" + volumeEnable +
                ", environmentalMonitoring=" + environmentalMonitoring +
                '}'
    }
}
