/*
 * Reads and writes the device's time-correction settings by combining a time service (time zone,
 * NTP, GPS) with a LoRa sync service behind one shared object. Both services are injected by the
 * router when the object is first touched, and every method depends on them. setTimeConfig checks
 * a combined config, writes NTP and then GPS, and then updates the LoRa time regulation.
 * getTimeConfig reads all three sources back and folds them into one bean whose enable flag is on
 * if any source is on.
 */
package nova.android.timecontroller

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNotExistException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.loraservice.external.bean.LoraSyncInfoBean
import nova.android.moduleapi.NRouter
import nova.android.timecontroller.bean.CorrectTimeBean
import nova.android.timeservice.external.api.TimeServiceApi
import nova.android.timeservice.external.bean.GpsConfigBean
import nova.android.timeservice.external.bean.NtpConfigBean
import nova.android.timeservice.external.bean.TimeParam
import nova.android.toolscomponent.TimeUtil

object TimeManager {

    lateinit var api: TimeServiceApi
    lateinit var loraService: ILoraServiceApi

    init {
        // Fills the lateinit api and loraService fields, so reading either one before injection
        // binds it throws.
        NRouter.getInstance().inject(this)
    }


    /**
     * 获取设置参数
     * @return 设置参数
     */
    fun getTimeParam(): TimeParam {
        val millis = System.currentTimeMillis()
        val id = api.getTimeZoneId()
        val offset = api.getDayLightOffset()
        // The offset is integer-divided by 1000, so 3600000 becomes 3600, and a zero or negative
        // offset reports daylight saving as off.
        return TimeParam(
            id, millis, offset > 0, offset / 1000, TimeUtil.covertMillis2String(millis)
        )
    }

    /**
     * 设置时间配置
     * @param config 配置
     * @param source 来源
     * @exception  NovaInvalidParamsException 无效参数
     * @return 结果
     */
    @Throws(
        NovaInvalidParamsException::class,
        NovaUnsupportedException::class,
        NovaNotExistException::class,
        NovaTimeoutException::class
    )
    fun setTimeConfig(config: CorrectTimeBean, source: Source): Boolean {
        if (config.enable) {
            // A missing LoRa section counts as not slave, so NTP or GPS is rejected only when an
            // enabled slave LoRa is combined with either one.
            val isSlaveLora =
                config.lora?.let { it.enable && it.mode == LoraModeBean.SLAVE && (config.ntp?.enable == true || config.gps?.enable == true) }
                    ?: false
            if (isSlaveLora) {
                throw NovaInvalidParamsException("slave lora cannot set NTP or GPS config")
            }
            // Despite the name, this is true only when NTP and GPS are both enabled.
            val isNetworkEnable =
                config.ntp?.enable == true && config.gps?.enable == true
            if (isNetworkEnable) {
                throw NovaInvalidParamsException("cannot enable NTP and GPS config at the same time")
            }
        } else {
            // Disabling the master switch clears each sub-config in place and changes the caller's
            // bean, while null sections stay null.
            config.lora?.enable = false
            config.ntp?.enable = false
            config.gps?.enable = false
        }
        var result = api.setNtpConfig(config.ntp, source)
        // Because && short-circuits, the GPS config is not written at all if the NTP write
        // returned false.
        result = result && api.setGpsConfig(config.gps)
        try {
            val info = loraService.getLoraSyncInfo()
            config.lora?.let {
                if (it.enable) {
                    // Reuses the stored regulation and sets only its time flag, so brightness,
                    // volume and monitoring flags survive. A fresh regulation is built only when
                    // none is stored.
                    it.regulation = info?.regulation?.apply {
                        isTimeEnable = true
                    } ?: it.Regulation(true, false, false, false)
                } else {
                    // Lora stays enabled while other regulations still use it
                    if (info?.regulation?.let { regulation ->
                            regulation.isBrightnessEnable || regulation.isVolumeEnable || regulation.isEnvironmentalMonitoring
                        } == true
                    ) {
                        it.enable = true
                    }
                    // Clears only the time flag and keeps the other regulation flags as stored.
                    it.regulation = info?.regulation?.apply {
                        isTimeEnable = false
                    } ?: it.Regulation(false, false, false, false)
                }
            }
            // Called even when config.lora is null.
            loraService.setLoraSyncInfo(config.lora, source)
        } catch (e: NovaException) {
            e.printStackTrace()
            // LoRa failures are swallowed when LoRa is not requested on. That includes the case
            // where it was kept on above, in which the error is rethrown.
            if (config.lora?.enable == true) {
                throw e
            }
        }
        // Reports only the NTP and GPS writes and not the LoRa update.
        return result
    }


    /**
     * 获取时间配置
     * @return 配置
     */
    fun getTimeConfig(): CorrectTimeBean {
        // Any exception or a null result falls back to a default LoRa bean.
        val loraInfo = try {
            loraService.getLoraSyncInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: LoraSyncInfoBean()
        val netInfo = api.getNtpConfig() ?: NtpConfigBean()
        val gpsInfo = api.getGpsConfig() ?: GpsConfigBean()
        val loraTime = loraInfo.regulation?.isTimeEnable == true
        // LoRa reports as enabled only when its time regulation is on. For example, LoRa used only
        // for brightness shows as disabled here.
        loraInfo.enable = loraInfo.enable && loraTime
        val timeEnable = loraInfo.enable || netInfo.enable || gpsInfo.enable
        // Both branches yield loraInfo.source. When LoRa is off, the NTP source is used even if
        // GPS is the enabled source.
        val source = if (loraInfo.enable) {
            if (loraInfo.mode == LoraModeBean.MASTER) loraInfo.source else loraInfo.source
        } else {
            netInfo.source
        }
        return CorrectTimeBean(
            timeEnable, netInfo, loraInfo, gpsInfo, source
        )
    }
}
