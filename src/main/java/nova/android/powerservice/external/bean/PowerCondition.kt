package nova.android.powerservice.external.bean

import nova.android.commonlibrary.bean.BaseConditionBean

/**
 * @Description 继电器到时后的动作指令，根据type、powerindex来判断是哪一类继电器然后进行指令的下发。
 * @param type 用于判断发送的继电器类型，其值为MacAdminerPowerManager类里的标识符 如：SSD1、MAC1、SENSOR1、FUNCTIONPOWER等
 * @param powerIndex 继电器动作发送后的索引值，类型种类不同值有所差异，与硬件对应，1开始
 * @param action 继电器动作，1：开，2：关，3:重启
 */
class PowerCondition(
    val type: String?,
    val powerIndex: Int,
    val action: Int,
    val flag: String?,
    enable: Boolean,
    cron: List<String>? = null,
    startTime: String? = null,
    endTime: String? = null,
    val status: Int = action
) : BaseConditionBean(enable, cron, startTime, endTime)
