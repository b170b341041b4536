/*
 * Fastjson bean holding a screen mode string and a state string, with mode written first. Both
 * stay null until set, and toString quotes them.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class ScreenState {
    @JSONField(ordinal = 1)
    var mode: String? = null

    @JSONField(ordinal = 2)
    var state: String? = null

    override fun toString(): String {
        return "ScreenState{" +
                "mode='" + mode + '\'' +
                ", state='" + state + '\'' +
                '}'
    }
}
