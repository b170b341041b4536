package nova.android.syssettingcomponent.external.api

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 指示灯相关实现业务对外定义
 */
interface ISysSettingLedApi : IProvider {

    companion object {
        /**
         * Each type value is the sysfs brightness path of one LED. Callers pass these constants,
         * not free-form names.
         */
        const val TYPE_RUNNING = "/sys/class/leds/system/brightness"
        const val TYPE_CLOUD = "/sys/class/leds/internet/brightness"
    }

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(TYPE_RUNNING, TYPE_CLOUD)
    annotation class LedType

    /**
     * Led灯开启
     * @param type
     * @return true or false
     *
     */
    fun switchLed(@LedType type: String, on: Boolean): Boolean

    /**
     * Led灯亮灭查询
     */
    fun isLedOn(@LedType type: String): Boolean

    /**
     * Led灯闪烁
     * @param type 灯类型
     * @param period 频率
     * @param count 闪烁次数(period*count为闪烁的总时间,不传为一直闪烁,不可超过int最大值)
     */
    @Throws(NovaTimeoutException::class)
    fun startTwinkleLed(@LedType type: String, period: Long, count: Int = -1): Boolean

    /**
     * Led灯停止闪烁
     * @param type 灯类型
     */
    @Throws(NovaTimeoutException::class)
    fun stopTwinkleLed(@LedType type: String): Boolean
}
