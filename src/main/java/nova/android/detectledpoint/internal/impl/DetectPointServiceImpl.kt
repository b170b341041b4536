/*
 * Stores the detection policy, the detection config and an update timestamp in the
 * shared-preference store from InterfaceProvider, and schedules DetectPointJob with QuartzManager
 * using the policy's cron. startPolicy reads whatever policy setPolicy last saved, so setPolicy
 * has to be called before it. isSupportDetectPoint compares the stored config's chip type with the
 * driver type read from the first receive card. DetectPointExecutor reads the injected listener
 * from the companion object, so it needs no instance of this class.
 */
package nova.android.detectledpoint.internal.impl

import android.content.Context
import nova.android.detectledpoint.external.api.IDetectPointServiceApi
import nova.android.detectledpoint.external.bean.DetectCmdParams
import nova.android.detectledpoint.external.bean.DetectPointPolicy
import nova.android.detectledpoint.external.contract.IDetectPointInjector
import nova.android.detectledpoint.internal.manager.DetectPointJob
import nova.android.detectledpoint.internal.manager.InterfaceProvider
import nova.android.detectledpoint.internal.util.IrRegularProxy
import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.loggercomponent.logger.LoggerManager

class DetectPointServiceImpl : IDetectPointServiceApi {
    private val mLogger = LoggerManager.getRunningLogger("DetectPointServiceImpl")
    companion object {
        // Keys in the preference store; each of the three stored values has its own key.
        const val POINT_DETACH_STRATETY = "point_detach_strategy_config"
        const val POINT_DETECT_UPDATE_TIMESTAMP = "pointDetectUpdateTimestamp"
        const val POINT_DETACH = "point_detach"
        const val JOB_NAME = "detect_point"
        // The listener is shared by the whole process and is null until injectServiceListener
        // runs; a later injection replaces the earlier one.
        var listener: IDetectPointInjector? = null
    }

    override fun init(context: Context) {
    }

    override fun getUpdatedTime(): String? {
        // If no timestamp was ever saved, this returns an empty string rather than null.
        return InterfaceProvider.db.getString(POINT_DETECT_UPDATE_TIMESTAMP, "")
    }

    override fun setUpdateTime(timestamp: String) {
        InterfaceProvider.db.saveString(POINT_DETECT_UPDATE_TIMESTAMP, timestamp)
    }

    override fun setPolicy(policy: DetectPointPolicy) {
        InterfaceProvider.db.saveJsonBean(POINT_DETACH_STRATETY, policy)
    }

    override fun getPolicy(): DetectPointPolicy? {
        return InterfaceProvider.db.getJsonBean(POINT_DETACH_STRATETY, DetectPointPolicy::class.java)
    }

    /**
     * Does nothing when there is no stored policy or its cron is null or empty.
     */
    override fun startPolicy() {
        val policy = getPolicy()
        policy?.let {
            val cron = policy.getCron()
            cron?.takeIf { it.isNotEmpty() }?.let {
                // Any job already registered under this cron and JOB_NAME is cancelled first, so
                // calling startPolicy again re-adds the job and does not stack a second
                // registration.
                stopPolicy()

                mLogger.info("startPolicy: cron = $cron")
                QuartzManager.addJob(cron, JOB_NAME, DetectPointJob::class.java)
            }
        }
    }

    override fun stopPolicy() {
        val policy = getPolicy()
        policy?.let {
            val cron = policy.getCron()
            cron?.let {
                mLogger.info("stopPolicy: cron = $cron")
                // The job is cancelled under the same cron and job name that startPolicy used.
                // Unlike startPolicy, this path also passes an empty cron on to QuartzManager.
                QuartzManager.cancelJob(cron, JOB_NAME)
            }
        }
    }

    override fun setDetectPointConfig(param: DetectCmdParams) {
        InterfaceProvider.db.saveJsonBean(POINT_DETACH, param)
    }

    override fun getDetectPointConfig(): DetectCmdParams? {
        return InterfaceProvider.db.getJsonBean(POINT_DETACH, DetectCmdParams::class.java)
    }

    override fun isSupportDetectPoint(): Boolean {
        //检查是否请求过硬件参数
        val detectPointConfig = getDetectPointConfig()
        detectPointConfig?.let {
            try {
                //获取到设备型号
                val receiveCardList = InterfaceProvider.softSpace.receiveCardList
                // Only the first receive card is checked. A null or empty list leaves chip null,
                // and null is then what gets compared with chipType.
                val scanBoardRegionInfo = receiveCardList?.firstOrNull()
                val chip = scanBoardRegionInfo?.let {
                    // getDriverType takes the connect index as a Short, so the value is narrowed
                    // here.
                    InterfaceProvider.receiverCard.getDriverType(it.portIndex, it.connectIndex.toShort())
                }
                mLogger.info("isSupportDetectPoint: chip = $chip，chipType = ${detectPointConfig.extend.chipType}")
                return (detectPointConfig.extend.chipType == chip)
            } catch (e: Exception) {
                // Any failure while querying the hardware is logged, and the method falls through
                // to return false.
                mLogger.error("isSupportDetectPoint: ", e)
            }
        } ?: let { mLogger.error("isSupportDetectPoint: detectPointConfig is null") }
        return false
    }

    override fun injectServiceListener(listener: IDetectPointInjector) {
        Companion.listener = listener
    }

    override fun getIrCabinetData(data: ByteArray?): IrRegularCabinetBean? {
        // A new proxy is created on each call; it parses the raw cabinet bytes into a bean.
        return IrRegularProxy().parseIrCabinetData(data)
    }
}
