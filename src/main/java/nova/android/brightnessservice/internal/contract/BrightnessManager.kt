/*
 * Holds one process-wide brightness state: it writes screen brightness through the hardware
 * receiver and reads it back to confirm the write. It saves the last good setting in shared
 * preferences and reports each result to the cloud, and to Care when the injector asks for it.
 * setBrightnessImmediately applies an order and leaves the active config in memory.
 * periodSetBrightness is then called repeatedly: it either re-applies a fixed value or, for auto
 * mode, gathers ambient light samples and maps their trimmed average onto the config's segments.
 * checkReport and lastReportStatus suppress repeat reports of an unchanged result until
 * clearBrightnessConfig resets them.
 */
package nova.android.brightnessservice.internal.contract

import java.util.LinkedList

import nova.android.brightnessservice.R
import nova.android.brightnessservice.external.bean.BrightnessPolicy
import nova.android.brightnessservice.external.bean.OpticalFailure
import nova.android.brightnessservice.external.bean.Segment
import nova.android.brightnessservice.external.contract.IBrightnessInjector
import nova.android.brightnessservice.internal.bean.BrightnessLog4Care
import nova.android.brightnessservice.internal.bean.BrightnessRecord
import nova.android.brightnessservice.internal.bean.ReportBean
import nova.android.brightnessservice.internal.bean.ReportStatus
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.cloudcomponent.external.api.ICareRequestApi
import nova.android.cloudcomponent.external.contract.RequestApi
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.Source
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.FormatUtil
import nova.android.toolscomponent.JsonUtil

object BrightnessManager{

    const val DATA_ENV_BRIGHTNESS_ARGS = "brightnessArgs"
    const val DEFAULT_BRIGHTNESS = 50f
    const val BRIGHTNESS_VALUE_FAILED = -1
    /**
     * Returned by percentToHardwareValue for any percent outside 0..100.
     */
    const val DEFAULT_HARDWARE_VALUE = 128
    const val TYPE_TIMING = 1
    const val TYPE_AUTO = 2
    const val keyBrightnessRecord = "brightnessRecord"
    const val keyPolicy = "brightnessPolicy"
    const val keyPolicyUpdateTimestamp = "brightPolicyUpdateTimestamp"
    const val TASK_TYPE_POLICY = "POLICY_BRIGHTNESS"
    private const val TASK_TYPE_IMMEDIATELY = "MANUAL_BRIGHTNESS"
    private const val CARE_TYPE_ASSIGN_SCREEN_BRIGHT = 0
    private const val CARE_TYPE_ENVIRONMENT_BRIGHT = 1
    private const val TYPE_GET_ENVIRONMENT_FAILED = 5 // 获取传感器亮度失败
    /**
     * Marks a failed ambient reading in the sample list and in reports; it is removed before
     * averaging.
     */
    private const val ENVIRONMENT_BRIGHTNESS_VALUE_FAILED = -1000f
    private const val TYPE_IMMEDIATELY = 1.toByte()
    private const val MAX_PERCENT_BRIGHTNESS = 100.0f
    private const val MAX_HARDWARE_BRIGHTNESS = 255
    /**
     * The active config used by periodSetBrightness; null stops all periodic work.
     */
    private var brightnessConfig: BrightnessRecord? = null
    private val logger: IBaseLogger =
        LoggerManager.getRunningLogger(this::class.java.simpleName)
    /**
     * Number of ambient samples to gather before an evaluation; with 5, calls one to five each add
     * a sample and the sixth call evaluates and clears the list.
     */
    var ENVIRONMENT_BRIGHTNESSES_COUNT = 5
    private val environmentBrightnesses = LinkedList<Float>()

    private const val PATH_BRIGHT_LOG = "api/brightness/brightlog"
    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before being
     * assigned; the init block passes this object to NRouter's inject.
     */
    lateinit var sp: ISharedPreference
    lateinit var reporter: CloudReportApi
    lateinit var hw: IReceiverManager
    lateinit var infoApi: ISystemKernelInfoApi
    lateinit var requestApi: ICareRequestApi
    /**
     * Optional hooks for virtual brightness, ambient readings and Care reporting; when it is null,
     * all of those paths act as disabled.
     */
    var injector: IBrightnessInjector? = null

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * The last reported brightness, type and result, used by checkReport to skip duplicate
     * reports.
     */
    @Volatile
    private var lastReportStatus: ReportStatus? = null

    @Throws(NovaThirdProtocolRequestException::class, NovaTimeoutException::class, NovaNullException::class,
        NovaCommonException::class, Throwable::class)
    /**
     * The default hardwareValue is derived from percentValue, so callers normally pass only the
     * percent.
     */
    fun setBrightnessImmediately(type: Int, orderId: Long,
                                 source: Source,
                                 needSave: Boolean,
                                 percentValue: Float,
                                 hardwareValue: Int = percentToHardwareValue(percentValue)) {
        logger.debug("set brightness: $hardwareValue(${percentValue}%)")
        val startTime = System.currentTimeMillis()

        // exp ends as null on success. Otherwise it holds the failure, which is thrown only after
        // reporting and saving have run.
        val exp = try {
            val isSuccess = hwSetBrightness(hardwareValue)
            if (isSuccess) null else NovaCommonException("set brightness failed")
        }catch (e: Exception){
            e.printStackTrace()
            logger.error("set brightness exception happened", e)
            // When the injector asks for virtual brightness, a hardware exception counts as
            // success, so the value is still reported and saved.
            if (injector?.isNeedVirtualBrightness() == true) null else e
        }

        // An orderId of 0 is stored and reported as -1. LoRa requests go through checkReport, so
        // an unchanged result is not reported twice; all other platforms always report.
        val fixedOrderId = if (orderId == 0L) -1L else orderId
        //根从平台传过来的数据执行完之后的上报，只需要上报一条执行结果
        if(source.platform == Source.PLATFORM_LORA){
            checkReport(percentValue, type, exp == null, startTime, fixedOrderId, source)
        }else {
            reportHistoryAndStatus(percentValue, type, exp == null, startTime, fixedOrderId, source)
        }

        // The last flag is true only when saving was requested and the write succeeded.
        val brightConfig = BrightnessRecord(
            type, percentValue, hardwareValue,
            source.type,
            source.platform,
            fixedOrderId,
            needSave && exp == null,
        )
        // A failed write that asked to be saved leaves the previous in-memory config in place; a
        // failed write that did not ask to be saved still replaces it.
        if (exp == null || !needSave)
            updateBrightnessConfig(brightConfig)
        // Only a confirmed or virtual success is persisted, so the stored record always reflects a
        // value that was accepted.
        if (exp == null)
            saveBrightnessRecord(brightConfig)
        exp?.let { throw it }
    }

    fun getBrightnessPolicy(): BrightnessPolicy? {
        // Reads the stored policy JSON from shared preferences under keyPolicy.
        return sp.getJsonBean(keyPolicy, BrightnessPolicy::class.java)
    }

    fun updateBrightnessConfig(config: BrightnessRecord) {
        logger.debug("update brightness config: $config")
        brightnessConfig = config
    }

    /**
     * Also clearing lastReportStatus makes the next checkReport report even a result that matches
     * the last one.
     */
    fun clearBrightnessConfig(){
        logger.info("clear brightness config")
        brightnessConfig = null
        lastReportStatus = null
    }

    fun saveBrightnessRecord(record: BrightnessRecord): Boolean {
        logger.info("save new brightness record: ${JsonUtil.toJsonString(record)}")
        return sp.saveJsonBean(keyBrightnessRecord, record)
    }

    /**
     * Reads brightnessConfig once into a local, so a concurrent clear or update does not change
     * the config midway through the call.
     */
    fun periodSetBrightness() {
        val brightConfig = brightnessConfig
        if (brightConfig == null) {
            logger.debug("brightness: brightnessConfig is null")
            return
        }
        // Any type other than TYPE_AUTO simply re-applies the stored percent on every call,
        // without reading it back or reporting.
        if (brightConfig.type != TYPE_AUTO) {
            logger.debug("brightness: timing set brightness")
            try {
                hw.setGlobalBrightness(percentToHardwareValue(brightConfig.percentValue))
                logger.debug("timing set brightness: ${brightConfig.percentValue}")
            }catch (e: Exception){
                e.printStackTrace()
                logger.debug("brightness: timing set brightness failed, ${e.message}")
            }

        } else {
            if (environmentBrightnesses.size >= ENVIRONMENT_BRIGHTNESSES_COUNT) {
                logger.debug("brightness: taken environment brightness")
                val startTime = System.currentTimeMillis()

                var matchedBrightness: Float? = null
                // Example: samples [-1000, 10, 30, 20, 40] become [10, 30, 20, 40], are sorted to
                // [10, 20, 30, 40], lose 10 and 40, and average 25.
                val iterator = environmentBrightnesses.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() == ENVIRONMENT_BRIGHTNESS_VALUE_FAILED) {
                        iterator.remove()
                    }
                }
                if (environmentBrightnesses.size > 1) {
                    environmentBrightnesses.sortBy { it }
                }

                // 去掉一个最小值和一个最大值
                if (environmentBrightnesses.isNotEmpty()) {
                    // With fewer than three valid samples there is nothing left after trimming, so
                    // the list is emptied and the average is treated as failed.
                    if (environmentBrightnesses.size < 3) {
                        environmentBrightnesses.clear()
                    } else {
                        environmentBrightnesses.removeAt(0)
                        environmentBrightnesses.removeAt(environmentBrightnesses.size - 1)
                    }
                }

                var averageEnvironmentBrightness: Float
                if (environmentBrightnesses.isNotEmpty()) {
                    averageEnvironmentBrightness = environmentBrightnesses.average().toFloat()
                    logger.debug("average environment brightness: $averageEnvironmentBrightness")
                    // Segments are sorted by ambient threshold, and an empty list becomes null so
                    // that the fallback below sees no first segment.
                    val segments: List<Segment>? = brightConfig.segments?.sortedBy {
                        it.environmentBrightness
                    }?.takeIf {
                        it.isNotEmpty()
                    }
                    // Takes the screen value of the last segment whose threshold is strictly below
                    // the average. With thresholds 0, 100 and 500 and an average of 300, it takes
                    // the second segment. An average of 0 matches none and falls back to the first
                    // segment.
                    brightSegmentsLoop@ for (segment in segments ?: listOf()) {
                        if (averageEnvironmentBrightness > segment.environmentBrightness) {
                            matchedBrightness = segment.screenBrightness
                        } else {
                            break@brightSegmentsLoop
                        }
                    }

                    if (matchedBrightness == null) {
                        if (segments?.getOrNull(0) != null) {
                            matchedBrightness = segments[0].screenBrightness
                            logger.debug("matched min screen brightness: $matchedBrightness")
                        } else {
                            logger.info("brightness: have no segments")
                        }
                    } else logger.debug("find matched screen brightness: $matchedBrightness")
                } else {
                    averageEnvironmentBrightness = ENVIRONMENT_BRIGHTNESS_VALUE_FAILED
                    logger.info("get environment brightnessConfig brightness: failed")
                }

                // The report type is fixed before the optical-failure fallback, so a fallback
                // value is reported as type 5 rather than as auto.
                val careReportType = if (matchedBrightness != null)
                    TYPE_AUTO else TYPE_GET_ENVIRONMENT_FAILED

                if (matchedBrightness == null) {
                    // The optical-failure value is used only when that info exists and is enabled;
                    // the reported ambient value is then forced to the failure marker.
                    val failure: OpticalFailure? = brightConfig.opticalFailureInfo.let { info ->
                            if (info == null) {
                                return@let null
                            }
                            if (info.enable) info else null
                        }
                    if (failure != null) {
                        logger.info("set optical failure brightness: ${failure.screenBrightness}")
                        matchedBrightness = failure.screenBrightness
                        averageEnvironmentBrightness = ENVIRONMENT_BRIGHTNESS_VALUE_FAILED
                    } else {
                        logger.info("brightness: have no optical failure info")
                    }
                }
                if (matchedBrightness != null) {
                    val brightness = matchedBrightness
                    logger.info("set brightness: $brightness%, environment: $averageEnvironmentBrightness")

                    // Success means the read-back matched. If an exception occurs, it counts as
                    // success only when the injector asks for virtual brightness.
                    val isSuccess = try {
                        hwSetBrightness(percentToHardwareValue(brightness))
                    }catch (e: Exception){
                        logger.info("brightness: set brightness exception happened, ${e.message}")
                        injector?.isNeedVirtualBrightness() ?: false
                    }

                    // Passes the config's own order and source, so periodic changes are reported
                    // against the order that set auto mode.
                    val isChanged = checkReport(
                        brightness, careReportType, isSuccess, startTime,
                        brightConfig.orderId,
                        Source(brightConfig.sourceType, brightConfig.sourcePlatform),
                        environmentBrightness = averageEnvironmentBrightness
                    )

                    // brightConfig is the same object as brightnessConfig, so these updates also
                    // change the in-memory config before it is saved.
                    if (isChanged && isSuccess) {
                        brightConfig.isValid = false
                        brightConfig.percentValue = brightness
                        brightConfig.hardwareValue = percentToHardwareValue(brightness)
                        saveBrightnessRecord(brightConfig)
                    }
                } else {
                    logger.info("brightness: have no segments")
                }

                // Clearing starts a new sampling round on every evaluation, whatever its outcome.
                environmentBrightnesses.clear()
                logger.debug("brightness: clear environment brightness list")
            } else {
                val environment = injector?.getEnvironmentBrightness()
                if (environment != null) {
                    logger.debug("get environment brightness: $environment")
                    environmentBrightnesses.add(environment)
                } else {
                    logger.debug("get environment brightness: failed")
                    // A missing reading still fills a slot, so a round always completes after the
                    // set number of calls.
                    environmentBrightnesses.add(ENVIRONMENT_BRIGHTNESS_VALUE_FAILED)
                }
            }
        }
    }

    /**
     * The write is confirmed by reading the value back without the virtual fallback; any mismatch
     * returns false, and a read failure propagates.
     */
    @Throws(NovaNullException::class, NovaThirdProtocolRequestException::class)
    internal fun hwSetBrightness(hardwareValue: Int): Boolean {
        hw.setGlobalBrightness(hardwareValue)
        return getBrightnessHardwareValue() == hardwareValue
    }

    private fun reportHistoryAndStatus(
            brightness: Float,
            type: Int,
            result: Boolean,
            startTime: Long,
            orderId: Long,
            source: Source,
            environmentBrightness: Float = 0f) {
        // History records 0 for success and 1 for failure. Type 0 is reported as a manual task and
        // every other type as a policy task.
        reporter.reportHistoryWithMicroService(startTime, System.currentTimeMillis(),
            if (result) 0 else 1,
            ReportBean(brightness, type, environmentBrightness, orderId),
            TYPE_IMMEDIATELY, 24,
            if (type == 0) TASK_TYPE_IMMEDIATELY else TASK_TYPE_POLICY,
            source, orderId)

        // On failure, the status reports the brightness actually read back, falling back to the
        // saved record, as a percent; if even that read fails, it reports -1.
        val reportBrightness = if (!result) {
            try {
                val realValue = getBrightnessHardwareValue(true)
                hardwareValueToPercent(realValue)
            } catch(e: Exception){
                e.printStackTrace()
                logger.error("get current status error", e)
                -1f
            }
        } else brightness
        reporter.reportStatusWithMicroService(ReportBean(reportBrightness, type, environmentBrightness, orderId),
            if (type == 0) TASK_TYPE_IMMEDIATELY else TASK_TYPE_POLICY,
            source, orderId, TYPE_IMMEDIATELY, 24)

        //需要时再上报一次给Care
        if(injector?.isNeedReportConfigToCare() == true){
            // The Care log carries a timestamp in whole seconds. Timing maps to 0 and auto to 1,
            // while other types such as 5 pass through unchanged.
            logger.info("report brightness log to Care")
            (requestApi as RequestApi).requestAsync<Any>(
                PATH_BRIGHT_LOG,
                "post",
                BrightnessLog4Care(
                    injector?.getCareIdentifier(),
                    (System.currentTimeMillis() / 1000).toString(),
                    brightness,
                    when (type) {
                        TYPE_TIMING -> CARE_TYPE_ASSIGN_SCREEN_BRIGHT
                        TYPE_AUTO -> CARE_TYPE_ENVIRONMENT_BRIGHT
                        else -> type
                    },
                    if(result) 0 else 1
                )
            )
        } else{
            logger.info("Care no use ancient protocol, not report")
        }
    }

    /**
     * LCB4K devices read with a fixed argument of 20. Other devices need the port config and pass
     * its size, and a missing config throws NovaNullException.
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaNullException::class)
    fun getBrightnessHardwareValue(needVirtual: Boolean = false): Int {
        return try {
            if (ConfigurationManager.isDeviceMatch(DeviceType.LCB4K)) getBrightnessFromLcb4K() else {
                val ports = infoApi.portConfig ?: run {
                    val msg = BaseApplication.getAppContext().getString(R.string.invalid_port)
                    logger.error(msg)
                    throw NovaNullException(msg)
                }
                hw.getGlobalBrightness(ports.size)
            }
        } catch (e: Exception) {
            // When needVirtual is true, a failed read returns the saved record's hardware value;
            // if there is no saved record, the original exception is rethrown.
            if (needVirtual) {
                logger.info("get real brightness failed, $e, to get virtual brightness")
                sp.getJsonBean(keyBrightnessRecord, BrightnessRecord::class.java)?.hardwareValue
                        ?: throw e
            } else {
                throw e
            }
        }
    }

    @Throws(NovaThirdProtocolRequestException::class)
    private fun getBrightnessFromLcb4K():Int{
        return hw.getGlobalBrightness(20)
    }

    /**
     * Maps 0..100 linearly onto 0..255 and truncates; 50 gives 127.5, which becomes 127, and 100
     * gives 255.
     */
    fun percentToHardwareValue(percent: Float): Int {
        if (percent < 0 || percent > MAX_PERCENT_BRIGHTNESS) {
            logger.error("invalid percent value: $percent")
            return DEFAULT_HARDWARE_VALUE
        }
        return (MAX_HARDWARE_BRIGHTNESS * (percent / MAX_PERCENT_BRIGHTNESS)).toInt()
    }

    /**
     * Values outside 0..255 return -1.
     */
    fun hardwareValueToPercent(hardwareValue: Int): Float {
        return if (hardwareValue < 0 || hardwareValue > MAX_HARDWARE_BRIGHTNESS) {
            BRIGHTNESS_VALUE_FAILED.toFloat()
        } else {
            // If the value equals the saved record's hardware value, the saved percent is returned
            // exactly, so 127 gives back 50 instead of the converted 49.8 and the read-back does
            // not drift.
            sp.getJsonBean(keyBrightnessRecord, BrightnessRecord::class.java)?.apply {
                if (hardwareValue == this.hardwareValue) return this.percentValue
            }

            // Otherwise it converts linearly and passes the result to FormatUtil.formatFloat with
            // 1.
            val percent = hardwareValue.toFloat() / MAX_HARDWARE_BRIGHTNESS * MAX_PERCENT_BRIGHTNESS
            FormatUtil.formatFloat(1, percent)
        }
    }

    /**
     * Returns true only when a report was sent, that is, when brightness, type or result differs
     * from the last report.
     */
    private fun checkReport(value: Float, setType: Int, setResult: Boolean,
                            startTime: Long, orderId: Long, source: Source, environmentBrightness: Float = 0f): Boolean{
        var brightnessChanged = false
        val sameAsLastReport = lastReportStatus?.let {
            // The brightness values are compared through their string forms, while type and result
            // are compared directly.
            it.brightness.toString() == value.toString() && it.type == setType && it.result == setResult
        } ?: false
        if (!sameAsLastReport) {
            brightnessChanged = true
            reportHistoryAndStatus(value, setType, setResult, startTime, orderId, source, environmentBrightness)
            // The existing status object is updated in place; a new one is created only after a
            // reset or on the first report.
            lastReportStatus?.run {
                brightness = value
                type = setType
                result = setResult
            } ?: run {
                lastReportStatus = ReportStatus(value, setType, setResult)
            }
        } else {
            logger.debug("brightnessConfig not changed, not reportHistoryAndStatus")
        }

        return brightnessChanged
    }
}
