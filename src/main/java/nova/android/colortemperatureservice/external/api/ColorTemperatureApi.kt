/*
 * Declares the injectable color temperature service: a getter and a setter over an integer that is
 * limited at compile time to three named presets.
 */
package nova.android.colortemperatureservice.external.api

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention

import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleannotation.ServiceScope
import nova.android.moduleapi.IProvider

/**
 * 色温接口
 */
@ServiceScope
interface ColorTemperatureApi : IProvider {
    /**
     * Callers must handle the listed exceptions; the returned Int is not marked with the
     * ColorTemperature annotation.
     */
    @Throws(
        NovaThirdProtocolRequestException::class,
        NovaInvalidParamsException::class,
        NovaNullException::class,
        NovaUnsupportedException::class
    )
    fun getColorTemperature(): Int

    /**
     * 设置色温
     * @param colorTemperature 目标色温
     * @return true表示设置成功，否则为false
     * @throws NovaInvalidParamsException 无效的色温参数
     */
    @Throws(
        NovaThirdProtocolRequestException::class,
        NovaInvalidParamsException::class,
        NovaUnsupportedException::class
    )
    fun setColorTemperature(@ColorTemperature colorTemperature: Int): Boolean

    /**
     * Source-only IntDef: lint flags arguments other than the three companion constants, but
     * nothing checks values at run time, so implementations must still reject other values.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [COLOR_TEMPERATURE_SHARP, COLOR_TEMPERATURE_NORMAL, COLOR_TEMPERATURE_SOFT])
    annotation class ColorTemperature

    /**
     * ColorTemperatureApiImpl uses these constants as map keys, so the three values must stay
     * distinct.
     */
    companion object {
        /**
         * 锐利
         */
        const val COLOR_TEMPERATURE_SHARP = 9300

        /**
         * 正常
         */
        const val COLOR_TEMPERATURE_NORMAL = 6500

        /**
         * 柔和
         */
        const val COLOR_TEMPERATURE_SOFT = 4700
    }
}
