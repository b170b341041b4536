/*
 * Describes a relay condition chosen by type identifier rather than by port or power index, with
 * the desired on/off status.
 */
package nova.android.powerservice.external.bean

import nova.android.commonlibrary.bean.BaseConditionBean

/**
 * Open so RelayConditionByTypeForJob can add a port index; the scheduling arguments pass unchanged
 * to BaseConditionBean.
 */
open class RelayConditionByType(

    /**
     * 【值为MacAdminerPowerManagerV1类里的标识符 如：SSD1、MAC1、SENSOR1】
     * @see nova.android.configlibrary.gen.MacAdminerPowerManagerV1
     */
    val type: String,

    /**
     * true：开，false：关
     */
    val status: Boolean,

    /**
     * 根据该字段来判断Sensor在数据上报中以哪个Sensor上报的数据作为使用逻辑，
     * 以此判断对应的sensor的继电器动作
     */
    val flag: String?,
    enable: Boolean,
    cron: List<String>? = null,
    startTime: String? = null,
    endTime: String? = null
) : BaseConditionBean(enable, cron, startTime, endTime)
