/*
 * Records the video source mode and source as text codes, both "UNKNOWN" until set, by mapping
 * integer codes; fastjson writes modeStr before sourceStr.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class VideoSourceState {
    @JSONField(ordinal = 1)
    private var modeStr: String? = "UNKNOWN"

    @JSONField(ordinal = 2)
    private var sourceStr: String? = "UNKNOWN"
    /**
     * Unlisted numbers leave modeStr unchanged: setMode(2) gives "AUTO", while setMode(5) keeps
     * the previous value.
     */
    fun setMode(mode: Int) {
        when (mode) {
            0 -> modeStr = "HDMIFIRST"
            2 -> modeStr = "AUTO"
            1 -> modeStr = "MANUALLY"
        }
    }

    /**
     * Only 0 and 1 are mapped; any other number keeps the current sourceStr.
     */
    fun setSource(source: Int) {
        when (source) {
            0 -> sourceStr = "INTERNAL"
            1 -> sourceStr = "HDMI"
        }
    }

    override fun toString(): String {
        return "VideoSourceState{" +
                '}'
    }
}
