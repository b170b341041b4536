package nova.android.loraservice.external.api

import nova.android.loraservice.external.bean.LoraModeBean

/**
 * 提供Lora一些属性改变之后的通知
 */
interface ILoraChangedListener {
    /**
     * @param loraEnable lora是否开启
     * @param loraMode lora模式
     * @param syncEnable lora同步功能是否开启
     */
    fun loraChanged(loraEnable: Boolean, loraMode: LoraModeBean, syncEnable: Boolean)
}
