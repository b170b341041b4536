package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * Wi-Fi station switch as the self-check reports it ("打开" or "关闭").
 */
class WifiState {
    /**
     * ordinal 1 makes status the first key in the JSON.
     */
    @JSONField(ordinal = 1)
    var status: String? = null

    override fun toString(): String {
        return "WifiState{status='$status'}"
    }
}
