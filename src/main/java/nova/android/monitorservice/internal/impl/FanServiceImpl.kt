/*
 * Turns the fan on or off and reads its state through SubDeviceManager. It leaves the fan
 * unchanged while the factory.test.mode system property reads true, and init hands this instance
 * to NRouter for injection.
 */
package nova.android.monitorservice.internal.impl

import android.content.Context

import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IFanService
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi
import nova.android.toolscomponent.SystemPropertiesProxy
import nova.system.sdk.inter.subdevice.SubDeviceManager

class FanServiceImpl: IFanService {

    private val PATH_SYSTEM_FAN = "/sys/class/leds/fan/brightness"
    private val FAN_ON = "0"
    private val FAN_OFF = "1"

    lateinit var mSettingFile: ISysSettingFileOperateApi

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    /**
     * 设置风扇状态
     * 当factory.test.mode为true时不改变风扇状态
     */
    public override fun setFanState(enable: Boolean) {
        // The property defaults to "false", and toBoolean gives true only for the text true in any
        // letter case, so any other value lets the change go ahead.
        val factoryTestMode = SystemPropertiesProxy.getInstance().get("factory.test.mode", false.toString()).toBoolean()
        if (factoryTestMode) {
            return
        }
        SubDeviceManager.getFan().setFanStatus(if(enable) 1.toByte() else 0.toByte())
    }

    public override fun getFanState(): Boolean {
        // Only a status byte of exactly 1 counts as on, which matches the 1 that setFanState
        // writes for enable.
        return SubDeviceManager.getFan().getFanStatus().toInt() == 1
    }
}
