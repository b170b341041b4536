/*
 * Declares a provider that drives the network indicator light by business type. Callers apply a
 * type, optionally with a twinkle period, later discard that type, and can read back the current
 * type. The apply and discard calls are declared to throw invalid-params and timeout exceptions,
 * and the getter is declared to throw a timeout exception.
 */
package nova.android.syssettingcomponent.external.api

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

/**
 * @Description: 网络指示灯相关业务实现对外Api定义
 */
interface ISysSettingNetworkLedApi : IProvider {
    /**
     * The business type codes run from 10 to 50 in steps of ten. These five values are the only
     * ones the LedBusinessType annotation lists.
     */
    companion object {
        /**
         * 升级
         */
        const val LED_UPGRADE = 10

        /**
         * 拷贝
         */
        const val LED_COPY = 20

        /**
         * 下载
         */
        const val LED_DOWNLOAD = 30

        /**
         * 云网
         */
        const val LED_CLOUD = 40

        /**
         * 离线
         */
        const val LED_NETWORK = 50
    }

    /**
     * SOURCE retention means the check is made only by lint at build time. At runtime any Int
     * still reaches the annotated parameters and the getter.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(LED_UPGRADE, LED_COPY, LED_DOWNLOAD, LED_CLOUD, LED_NETWORK)
    annotation class LedBusinessType

    /**
     * 应用指定[businessType]的[LedBusinessType]
     */
    @Throws(NovaInvalidParamsException::class, NovaTimeoutException::class)
    fun apply(@LedBusinessType businessType: Int): Boolean

    /**
     * 应用指定[businessType]的[LedBusinessType]
     */
    @Throws(NovaInvalidParamsException::class, NovaTimeoutException::class)
    fun apply(@LedBusinessType businessType: Int, twinklePeriod: Long): Boolean

    /**
     * 撤销指定[businessType]的[LedBusinessType]
     */
    @Throws(NovaInvalidParamsException::class, NovaTimeoutException::class)
    fun discard(@LedBusinessType businessType: Int): Boolean

    /**
     * 返回当前[LedBusinessType]
     */
    @LedBusinessType
    @Throws(NovaTimeoutException::class)
    fun getLedBusinessType(): Int
}
