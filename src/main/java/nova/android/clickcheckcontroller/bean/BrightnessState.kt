/*
 * Bean that pairs a brightness mode string with a float ratio, serialized by fastjson with mode
 * before brightnessRatio. The ratio stays 0 until it is set.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class BrightnessState {
    @JSONField(ordinal = 1)
    var mode: String? = null

    @JSONField(ordinal = 2)
    var brightnessRatio = 0f

    override fun toString(): String {
        return "BrightnessState{" +
                "mode=" + mode +
                ", brightnessRatio=" + brightnessRatio +
                '}'
    }
}
