/*
 * Groups the screen, video source, volume and brightness states into one fastjson bean.
 */
package nova.android.clickcheckcontroller.bean

import com.alibaba.fastjson.annotation.JSONField

class ControlState  {
    @JSONField(ordinal = 2)
    var screenState: ScreenState? = null

    @JSONField(ordinal = 3)
    var videoSourceState: VideoSourceState? = null

    /**
     * Ordinal 1 puts volumeRatio first in the JSON even though it is declared third, so the output
     * order is volumeRatio, screenState, videoSourceState, brightnessState.
     */
    @JSONField(ordinal = 1)
    var volumeRatio = 0f

    @JSONField(ordinal = 4)
    var brightnessState: BrightnessState? = null

    override fun toString(): String {
        return "ControlState{" +
                "screenState=" + screenState +
                ", videoSource=" + videoSourceState +
                ", volumeRatio=" + volumeRatio +
                ", brightnessState=" + brightnessState +
                '}'
    }

}
