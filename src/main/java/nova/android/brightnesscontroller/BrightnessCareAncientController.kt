/*
 * Keeps brightness settings in step with a remote care service, either by pushing the local config
 * up or by pulling the remote config and applying it. onReceiveBrightnessSyncInfo picks the
 * direction. The pull path sends the local policy timestamp in seconds through careRequestApi. Its
 * listener parses each matching reply entry's JSON into a BrightnessConfig, stamps it with the
 * entry's Datestamp, converts it with convertConfigToPolicy and parseToCron, and passes the result
 * to brightnessApi. Both API fields are lateinit and are filled by router injection in init, so
 * injection must succeed before any method runs.
 */
package nova.android.brightnesscontroller

import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.brightnessservice.external.bean.BrightnessConditionBean
import nova.android.brightnessservice.external.bean.BrightnessConfig
import nova.android.brightnessservice.external.bean.BrightnessPolicy
import nova.android.brightnessservice.external.bean.OpticalFailure
import nova.android.brightnessservice.external.bean.Segment
import nova.android.careservice.external.bean.SyncData
import nova.android.careservice.external.bean.SyncInformation
import nova.android.brightnessservice.internal.util.BrightnessCronUtil
import nova.android.cloudcomponent.external.api.ICareRequestApi
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.CronItemBean
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil

/**
 * 亮度古董care控制器
 */
class BrightnessCareAncientController {

    /**
     * Filled by NRouter injection in init; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var brightnessApi: BrightnessServiceApi

    lateinit var careRequestApi: ICareRequestApi

    private val PATH_SYNC_INFO = "api/syncInfo/index"

    /**
     * Optical-failure brightness used when the remote config gives no BrightnessValue.
     */
    private val DEFAULT_OPTICAL_BRIGHTNESS = 50f

    private val logger = LoggerManager.getRunningLogger("BrightnessCareAncientController")

    init {
        // Must run before any method, because every path reads the lateinit API fields.
        NRouter.getInstance().inject(this)
    }


    /**
     * 收到care同步的亮度设置需要更新
     */
    public fun onReceiveBrightnessSyncInfo(isSyncToServer: Boolean, sn: String) {
        if (isSyncToServer) {
            logger.info("care server need to update brightness config")
            brightnessApi.reportBrightnessConfigToAncientCare()
        } else {
            logger.info("need to update brightness config from care server")
            brightnessApi.getPolicyUpdatedTimeStamp().let {
                // Converts the millisecond timestamp to whole seconds as a string, so 12345678
                // becomes "12345"; convertConfigToPolicy multiplies by 1000 again.
                updateBrightness(sn, SyncData(6, 1, (it / 1000).toString()))
            }
        }
    }

    /**
     * 从care拉取亮度配置后更新
     */
    private fun updateBrightness(sn: String, syncData: SyncData) {
        careRequestApi.requestAsync(
            PATH_SYNC_INFO, "post",
            SyncInformation(sn, listOf(syncData)),
            object : ResultListener<SyncInformation> {
                override fun onSuccess(data: SyncInformation?) {
                    // Keeps only entries whose type and param match the request built in
                    // onReceiveBrightnessSyncInfo; a null reply or list applies nothing.
                    data?.SyncDatas?.filter {
                        it.SyncType == 6 && it.SyncParam == 1
                    }?.forEach { syncData ->
                        val timeStamp = syncData.Datestamp?.toLongOrNull() ?: 0L
                        // Each entry is caught separately, so one bad entry does not stop later
                        // ones from being applied.
                        try {
                            brightnessApi.setBrightnessPolicy(
                                JsonUtil.fromJson(syncData.SyncContent, BrightnessConfig::class.java).let {
                                    // The reply's Datestamp overrides any timestamp inside the
                                    // JSON; if parsing yields null, a config holding only the
                                    // timestamp is converted.
                                    it?.timeStamp = timeStamp
                                    convertConfigToPolicy(it ?: BrightnessConfig(timeStamp))
                                }, Source(Source.TYPE_NOVA, Source.PLATFORM_ICARE)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            logger.info("set policy exception", e)
                        }
                    }
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    logger.error("UpdatePointDetectCycleConfig, error: $errorCode, $errorDetail")
                }
            }
        )
    }

    /**
     * 转换古董care的配置策略到亮度服务的策略模型
     */
    private fun convertConfigToPolicy(config: BrightnessConfig): BrightnessPolicy {
        logger.info("convert brightness config: ${JsonUtil.toJsonString(config)}")
        // 最后一个自动亮度条件同时作为策略的自动亮度条件
        var autoConditionBean: BrightnessConditionBean? = null
        // A null day list gives a null condition list. ScheduleType 1 builds an automatic
        // condition of kind 2. Any other value builds a fixed condition of kind 1 that holds only
        // BrightPercent.
        val list: List<BrightnessConditionBean>? = config.OneDayConfigList?.map { oneSmartBrightEasyConfig ->
            if (oneSmartBrightEasyConfig.ScheduleType == 1) { //自动亮度
                val cron = parseToCron(
                    oneSmartBrightEasyConfig.StartTime,
                    oneSmartBrightEasyConfig.CustomDayCollection
                )
                // The value list is max and min environment brightness, then max and min display
                // brightness, then the count. Mappings (10,20) and (100,80) give [100,10,80,20,2].
                // An empty list gives four zeros and 0. Segments keep the mapping order.
                BrightnessConditionBean(
                    true, 2, cron,
                    config.AutoBrightSetting?.AutoBrightMappingList?.let { mappingList ->
                        listOf(
                            mappingList.maxByOrNull { it.EnvironmentBright }?.EnvironmentBright ?: 0f,
                            mappingList.minByOrNull { it.EnvironmentBright }?.EnvironmentBright ?: 0f,
                            mappingList.maxByOrNull { it.DisplayBright }?.DisplayBright ?: 0f,
                            mappingList.minByOrNull { it.DisplayBright }?.DisplayBright ?: 0f,
                            mappingList.size.toFloat()
                        )
                    },
                    config.AutoBrightSetting?.AutoBrightMappingList?.map { mapping ->
                        Segment(mapping.EnvironmentBright, mapping.DisplayBright)
                    },
                    OpticalFailure(
                        config.AutoBrightSetting?.OpticalFailureInfo?.IsEnable ?: false,
                        config.AutoBrightSetting?.OpticalFailureInfo?.BrightnessValue
                            ?: DEFAULT_OPTICAL_BRIGHTNESS
                    )
                ).also { autoConditionBean = it }
            } else BrightnessConditionBean(
                true, 1, parseToCron(
                    oneSmartBrightEasyConfig.StartTime,
                    oneSmartBrightEasyConfig.CustomDayCollection
                ), listOf(oneSmartBrightEasyConfig.BrightPercent)
            )
        }

        // Seconds go back to milliseconds for the time string. autoConditionBean holds the last
        // automatic entry, because each automatic entry overwrites it.
        return BrightnessPolicy(
            config.enable,
            TimeUtil.covertMillis2String(config.timeStamp * 1000),
            "BRIGHTNESS",
            Source(Source.TYPE_NOVA, Source.PLATFORM_ICARE),
            list, autoConditionBean
        ).apply {
            logger.info("converted policy: ${JsonUtil.toJsonString(this)}")
        }
    }

    /**
     * 转换时分秒到cron表达式，
     * careStartTime 时:分:秒 18:30:00
     * daysOfWeek 周日 0 周一 1
     */
    private fun parseToCron(careStartTime: String?, daysOfWeek: IntArray?): List<String>? {
        // "18:30:00" splits to [18,30,0] and becomes second 0, minute 30, hour 18. Fewer than
        // three parts returns null, and extra parts are ignored.
        return careStartTime?.split(':')?.takeIf {
            it.size >= 3
        }?.map {
            // A non-numeric part becomes 0 instead of failing.
            it.toIntOrNull() ?: 0
        }?.toIntArray()?.let {
            listOf(
                BrightnessCronUtil.createCron(
                    it[2], it[1], it[0], null, null,
                    daysOfWeek?.let {
                        // Shifts each day up by one, so Sunday 0 becomes 1. A null day array
                        // passes null to createCron.
                        CronItemBean(*it.map { it + 1 }.toIntArray())
                    }
                )
            )
        }
    }
}
