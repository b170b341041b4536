/*
 * Implements ILoraServiceApi for the Lora sync configuration. Applying a configuration validates
 * it, restarts LoraTaskManager with it, saves it to shared preferences under "loraSyncInfoData",
 * dispatches change requests and reports to the cloud. Dependencies are injected through NRouter
 * in init, so mReport and spDatabase are resolved before any method uses them. startLoraTask
 * reloads the saved configuration and starts tasks without saving, dispatching or reporting, while
 * stopLoraTask releases them. The timing getters read the current parser from LoraTransceiver and
 * fall back to defaults when there is none.
 */
package nova.android.loraservice.internal

import android.content.Context
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.loraservice.external.api.ILoraServiceInjector
import nova.android.loraservice.external.bean.LoraInfoBean
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.loraservice.external.bean.LoraSyncInfoBean
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi
import nova.system.sdk.inter.subdevice.SubDeviceManager

internal class LoraServiceImpl : ILoraServiceApi {

    /**
     * This field and the other lateinit fields are filled by the NRouter inject call in init.
     * Reading one before injection throws UninitializedPropertyAccessException.
     */
    lateinit var mReport: CloudReportApi
        @Autowired get

    private val mLogger = LoggerManager.getRunningLogger("LoraServiceImpl")

    lateinit var mSettingFile: ISysSettingFileOperateApi
        @Autowired get

    lateinit var spDatabase: ISharedPreference
        @Autowired get

    private val LORA_CHECK_PATH = "/sys/class/cgpios/lora"

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * isExist comes directly from the SubDeviceManager Lora status, and all other fields keep
     * their LoraInfoBean defaults.
     */
    override fun loraInfo(): LoraInfoBean {
        val loraInfoBean = LoraInfoBean()
        loraInfoBean.isExist = SubDeviceManager.getLora().getLoraStatus()
        return loraInfoBean
    }

    @Throws(NovaInvalidParamsException::class)
    override fun setLoraSyncInfo(loraSyncInfoBean: LoraSyncInfoBean?, source: Source) {
        // A null bean is ignored, so nothing is released, saved, dispatched or reported.
        if (loraSyncInfoBean != null) {
            // Enabled configurations must pass check. Disabled ones skip validation, and their
            // group id is cleared and each regulation flag is turned off before the save.
            if (loraSyncInfoBean.enable) {
                check(loraSyncInfoBean = loraSyncInfoBean)
            } else {
                loraSyncInfoBean.groupId = null
                loraSyncInfoBean.regulation?.isTimeEnable = false
                loraSyncInfoBean.regulation?.isBrightnessEnable = false
                loraSyncInfoBean.regulation?.isEnvironmentalMonitoring = false
                loraSyncInfoBean.regulation?.isVolumeEnable = false
            }
            // The start time is taken before the task restart and the save, so the history record
            // spans the whole apply.
            val current = System.currentTimeMillis()
            LoraTaskManager.release()
            LoraTaskManager.initTask(loraSyncInfo = loraSyncInfoBean)
            // The save result only sets statusCode, with true reporting 0 and false reporting 1.
            // Dispatch and reporting run either way.
            val status = spDatabase.saveJsonBean("loraSyncInfoData", loraSyncInfoBean)
            notifyLoraChanged(loraSyncInfoBean = loraSyncInfoBean)
            // 告云端
            reportStatusAndHistory(
                data = loraSyncInfoBean,
                startTime = current,
                statusCode = (if (status) 0 else 1).toShort(),
                source = source,
                orderId = loraSyncInfoBean.orderId
            )
        }
    }

    override fun getLoraSyncInfo(): LoraSyncInfoBean? {
        return spDatabase.getJsonBean("loraSyncInfoData", LoraSyncInfoBean::class.java)
    }

    @Throws(NovaInvalidParamsException::class)
    override fun startLoraTask() {
        val data = getLoraSyncInfo()
        // With no saved configuration only an error is logged. Otherwise check can throw
        // NovaInvalidParamsException before any task starts.
        if (data != null) {
            check(data)
            LoraTaskManager.initTask(data)
            return
        } else {
            mLogger.error("getLoraSyncInfo failed ,check is config lora sync info")
        }
    }

    override fun stopLoraTask() {
        LoraTaskManager.release()
    }

    override fun setInjector(injector: ILoraServiceInjector) {
        // The injector is stored on LoraTaskManager rather than on this instance.
        LoraTaskManager.mLoraServiceInjector = injector
    }

    override fun timeOfReceivedProtocol(): Long {
        // With no parser available, the current wall-clock time is returned as the receipt time,
        // while the two boot getters below return 0.
        return LoraTransceiver.getParse()?.timeOfReceived ?: System.currentTimeMillis()
    }

    override fun diffTimeOfBoot(): Long {
        return LoraTransceiver.getParse()?.diffTimeOfBoot ?: 0L
    }

    override fun timeOfBoot(): Long {
        return LoraTransceiver.getParse()?.timeOfBoot ?: 0L
    }

    @Throws(NovaInvalidParamsException::class)
    private fun check(loraSyncInfoBean: LoraSyncInfoBean?) {
        if (loraSyncInfoBean == null) {
            throw NovaInvalidParamsException("the param is null")
        }
        // 检查分组ID
        if (loraSyncInfoBean.groupId?.isEmpty() == true) {
            throw NovaInvalidParamsException("group id is null")
        }
        // 检查是否是合法的操作类型
        if (loraSyncInfoBean.mode != LoraModeBean.MASTER && loraSyncInfoBean.mode != LoraModeBean.SLAVE) {
            throw NovaInvalidParamsException("illegal mode:  ${loraSyncInfoBean.mode}")
        }
    }

    private fun notifyLoraChanged(loraSyncInfoBean: LoraSyncInfoBean) {
        // Four requests are sent, one for each regulation flag. Each carries enable, mode and that
        // flag, with true as the second dispatch argument.
        LoraChangedDispatcher.dispatch(LoraChangeRequest(
            3,
            loraSyncInfoBean.enable,
            loraSyncInfoBean.mode,
            loraSyncInfoBean.regulation.isTimeEnable
        ), true)
        LoraChangedDispatcher.dispatch(LoraChangeRequest(
            24,
            loraSyncInfoBean.enable,
            loraSyncInfoBean.mode,
            loraSyncInfoBean.regulation.isBrightnessEnable
        ), true)
        LoraChangedDispatcher.dispatch(LoraChangeRequest(
            4,
            loraSyncInfoBean.enable,
            loraSyncInfoBean.mode,
            loraSyncInfoBean.regulation.isVolumeEnable
        ), true)
        LoraChangedDispatcher.dispatch(
            LoraChangeRequest(
                2,
                loraSyncInfoBean.enable,
                loraSyncInfoBean.mode,
                loraSyncInfoBean.regulation.isEnvironmentalMonitoring
            ), true
        )
    }

    private fun reportStatusAndHistory(
        data: LoraSyncInfoBean,
        startTime: Long,
        statusCode: Short,
        source: Source,
        orderId: Long
    ) {
        // Status is reported before history, and both use task type "LORA_SYNC" with the same
        // source and order id. The history end time is taken only after the status call returns.
        mReport.reportStatus(data, "LORA_SYNC", source, orderId)
        mReport.reportHistory(
            startTime = startTime,
            endTime = System.currentTimeMillis(),
            statusCode = statusCode,
            data = data,
            taskType = "LORA_SYNC",
            source = source,
            orderId = orderId
        )
    }

    override fun init(context: Context) {
    }
}
