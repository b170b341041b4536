/*
 * Declares the volume service contract as an IProvider: callers supply an IVolumeInjector, set or
 * read the volume as a fraction, read or replace a VolumePolicy, and start or stop adjustment.
 * Setters take a Source, and the @Throws annotations list the exceptions Java callers must handle.
 */
package nova.android.volumeservice.external.api

import java.text.ParseException
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaForbiddenException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.IProvider
import nova.android.volumeservice.external.bean.VolumePolicy
import nova.android.volumeservice.external.contract.IVolumeInjector

interface VolumeServiceApi : IProvider {

    fun setInjector(injector : IVolumeInjector)

    //设置音量比例值, 0～1
    @Throws(NovaInvalidParamsException::class, NovaCommonException::class)
    fun setVolumePercentValue(value : Float,  source: Source, orderId: Long= -1)
    //获取音量比例值
    @Throws(NovaCommonException::class)
    fun getVolumePercentValue(): Float

    /**
     * The return is nullable, so callers must handle a null policy.
     */
    fun getVolumePolicy(): VolumePolicy?
    @Throws(NovaInvalidParamsException::class, NovaForbiddenException::class, ParseException::class, NovaCommonException::class)
    fun setVolumePolicy(policy: VolumePolicy?, source: Source)

    @Throws(NovaForbiddenException::class, ParseException::class, NovaCommonException::class)
    fun startVolumeAdjust()
    fun stopVolumeAdjust()
}
