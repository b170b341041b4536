/*
 * Runs the start-up setup of an LED screen-configuration module and wires it to other services. On
 * creation, a background task waits until the DVI size is known, either as read from the sender or
 * as a 256x256 default after a time-out. It then fills in missing port sizes, unfreezes the sender
 * and writes port master/backup redundancy to hardware and soft space. The wait is a zero-permit
 * semaphore that only the DVI polling task releases, so port setup always follows the DVI step.
 * Alongside, onCreate starts the authorization task and registers an injector that forwards
 * screen-config callbacks to the autowired services.
 */
package nova.android.configscreencontroller

import android.graphics.Rect
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import nova.android.careservice.external.api.CareServiceApi
import nova.android.cloudconfiginfoservice.external.api.ICloudConfigService
import nova.android.configscreencontroller.authorization.AuthorizationCheckManager
import nova.android.configscreenservice.external.api.IConfigScreen
import nova.android.configscreenservice.external.contract.IScreenConfigInjector
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.detectledpoint.external.api.IDetectPointServiceApi
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hardwarelibrary.external.api.ISenderManager
import nova.android.hwmonitorcomponent.external.bean.IrRegularCabinetBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IMonitorReport
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.softspacecomponent.external.bean.RedundancyInfo
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.threadpoolcomponent.ScheduleTimerExecutor.AbstractFutureTask

class ConfigScreenModule : BaseModule() {
    @Autowired
    lateinit var playerApi: IPlayerApi

    @Autowired
    lateinit var mSoftSpace: ISoftSpace

    @Autowired
    lateinit var mCloudConfigService: ICloudConfigService

    @Autowired
    lateinit var mDetectPointService: IDetectPointServiceApi

    @Autowired
    lateinit var mKernelInfo: ISystemKernelInfoApi

    @Autowired
    internal lateinit var mScreenConfig: IConfigScreen

    @Autowired
    lateinit var mMonitorReport: IMonitorReport

    @Autowired
    lateinit var mSenderManager: ISenderManager

    @Autowired
    lateinit var mDb: ISharedPreference

    @Autowired
    lateinit var rotationApi: IRotationApi

    @Autowired
    lateinit var mCareService: CareServiceApi

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ConfigScreenModule")
    /**
     * Starts with zero permits, so acquire blocks until the DVI polling task releases one.
     */
    private val semaphore = Semaphore(0)

    /**
     * Runs at construction, before onCreate or any other method reads the autowired fields.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        // Runs on the executor with zero delay, so the blocking wait below does not hold the
        // caller; authorization and injector setup at the end of onCreate go ahead without
        // waiting.
        ScheduleTimerExecutor.schedule(object : AbstractFutureTask() {
            override fun execute() {
                try {
                    if (ConfigurationManager.isDeviceMatch(DeviceType.LED)) {
                        setDefaultDviWH()
                        // Blocks until setDefaultDviWH's polling task has seen a nonzero size or
                        // timed out.
                        semaphore.acquire()
                        setDefaultPortWH()
                        resetFpgaReservedStatus()
                        // Devices outside this T-series list rewrite redundancy on every start;
                        // listed devices write it only once, guarded by a stored boolean flag.
                        if (! ConfigurationManager.isDeviceMatch(DeviceType.T8, DeviceType.T40, DeviceType.T50, DeviceType.T60, DeviceType.T50_J,
                                DeviceType.T60_J)) {
                            setPortRedundancyToHW()
                            setPortRedundancyToSoftSpace()
                        } else {
                            if (!isRedundancySet()) {
                                setPortRedundancyToHW()
                                setPortRedundancyToSoftSpace()
                                saveRedundancySetFlag(true)
                            }
                        }
                    }
                } catch (e: Exception) {
                    mLogger.error("onCreate: $e")
                }
            }
        }, 0, TimeUnit.SECONDS)
        try {
            AuthorizationCheckManager.startAuthorizationTask()
            initInjector()
        } catch (e: Exception) {
            mLogger.error("onCreate: $e")
        }
    }

    fun onCareCreate() {
        mLogger.info("onCareCreate")
        screenConfigReport()
    }

    /**
     * Only deviceType 0 restarts the authorization task; any other value is ignored.
     */
    fun authorizationSetFromLct(deviceType: Int) {
        if (deviceType == 0) {
            AuthorizationCheckManager.startAuthorizationTask()
        }
    }

    // 轮询DVI宽高，超过CYCLE_TIMES次仍为0则设置默认值256x256
    private fun setDefaultDviWH() {
        try {
            var cycleCount = 0
            mLogger.error("setDefaultDviWH: start")
            // Run 1 fires at 0 s, then every 3 s; cycleCount exceeds CYCLE_TIMES on run 11, so the
            // default applies about 30 s after the first check if the size stays zero.
            ScheduleTimerExecutor.scheduleAtFixedRate(object : AbstractFutureTask() {
                override fun execute() {
                    cycleCount ++
                    val flag = cycleCount <= CYCLE_TIMES
                    // Each exit branch releases exactly one permit and cancels this task, so the
                    // waiting task is woken once.
                    if (mSenderManager.dviWidth != 0 && mSenderManager.dviHeight != 0) {
                        mLogger.error("setDefaultDviWH: width = " + mSenderManager.dviWidth + ",height = "
                                + mSenderManager.dviHeight)
                        semaphore.release()
                        ScheduleTimerExecutor.cancelTask(this)
                    } else if (!flag) {
                        mLogger.error("setDefaultDviWH: time out")
                        mSenderManager.setWH(256, 256)
                        semaphore.release()
                        ScheduleTimerExecutor.cancelTask(this)
                    }
                }
            }, 0, CYCLE_INTERVAL, TimeUnit.SECONDS)
        } catch (e: NovaException) {
            mLogger.error("setDefaultDviWH: error = " + e.message)
        }
    }

    private fun setPortRedundancyToHW() {
        try {
            mLogger.info("setPortRedundancyToHW: ")
            val portConfigs = mKernelInfo.portConfig
            // Maps each port in portConfig order to one byte: a main port gives 0x00 and any other
            // port gives 0x80, e.g. [main, backup] becomes [0x00, 0x80]. A null portConfig passes
            // null to setMasterSlave.
            val redundancy = portConfigs?.map { if (it.isMainPort) 0.toByte() else 0x80.toByte() }
                ?.toByteArray()
            mSenderManager.setMasterSlave(redundancy)
            mSenderManager.solidity()
        } catch (e: NovaException) {
            mLogger.error("setPortRedundancyToHW: " + e.message)
        }
    }

    private fun setPortRedundancyToSoftSpace() {
        val list: MutableList<RedundancyInfo> = ArrayList()
        val portConfigs = mKernelInfo.portConfig
        portConfigs?.forEach{
            if (! it.isMainPort) {
                // Converts 1-based numbers to 0-based: backup port 3 of main port 1 gives
                // RedundancyInfo(0, 0, 0, 2).
                val redundancyInfo = RedundancyInfo(0, (it.belongMainPort -1).toByte(), 0, (it.portNO -1).toByte())
                list.add(redundancyInfo)
            }
        }
        // Saves an empty list when there are no backup ports or portConfig is null.
        mSoftSpace.saveRedundancyInfoToSoftSpace(list)
    }

    /**
     * Read only on the T-series path in onCreate to decide whether redundancy was already written.
     */
    private fun isRedundancySet(): Boolean {
        return mDb.getBoolean(IS_REDUNDANCY_SET)
    }

    private fun saveRedundancySetFlag(flag: Boolean) {
        mDb.saveBoolean(IS_REDUNDANCY_SET, flag)
    }

    @Throws(NovaThirdProtocolRequestException::class)
    private fun setDefaultPortWH() {
        val portConfigs = mKernelInfo.portConfig
        portConfigs?.forEach {
            // portNO is 1-based, so port 1 becomes index 0.
            val portIndex = (it.portNO - 1)
            // Only ports whose width reads 0 get the 256x256 default; configured ports are left as
            // they are.
            if (mSenderManager.getPortWidth(portIndex) == 0) {
                mLogger.info("setDefaultPortWH: portIndex = $portIndex set width = 256, height = 256")
                mSenderManager.sendPortInfo(portIndex, 0, 256, 256, 0, 0)
            }
        }
    }

    /**
     * Called from onCareCreate; a failure in either report is logged, and if the topology report
     * throws, the module report is skipped.
     */
    internal fun screenConfigReport() {
        try {
            mScreenConfig.reportTopologyToCare()
            mScreenConfig.reportModulesToCare()
        } catch (e: Exception) {
            mLogger.error("screenConfigReport ", e)
        }
    }

    /**
     * The anonymous injector holds no state; each callback delegates to one autowired service.
     */
    internal fun initInjector() {
        mLogger.info("initPlayLog()")
        try {
            mScreenConfig.setInjector(object : IScreenConfigInjector {
                @Throws(NovaUnsupportedException::class)
                override fun getIrCabinetData(data: ByteArray?): IrRegularCabinetBean? {
                    return mDetectPointService.getIrCabinetData(data)
                }

                override fun getCareIdentifier() : String {
                    return mCareService.getIdentifier()
                }

                override fun reportWindowInfo() {
                    mCloudConfigService.reportWindowInfo()
                }

                override fun reportCareConfigInfo() {
                    mCloudConfigService.reportCareConfigInfo()
                }

                @Throws(NovaUnsupportedException::class)
                override fun reportRCdeviceToCare() {
                    mMonitorReport.reportRCdeviceToCare()
                }

                override fun setPlayerSize(rect: Rect?) {
                    // A null rect is ignored; otherwise only its width and height are passed on.
                    rect?.let { rotationApi.revertPlayRect(it.width(), it.height()) }
                }
            })
        } catch (e: Exception) {
            mLogger.error("initInjector ", e)
        }
    }

    override fun onDestroy() {
    }

    @Throws(NovaThirdProtocolRequestException::class)
    private fun resetFpgaReservedStatus() {
        mLogger.info("resetFpgaReservedStatus")
        val status = mSenderManager.senderFrozenStatus
        mLogger.info("resetFpgaReservedStatus status = $status")
        // Writes only when the status differs from UNFROZEN, so any nonzero status is reset to 0.
        if (status == UNFROZEN) {
            return
        }
        mSenderManager.setSenderFrozenStatus(UNFROZEN)
    }

    companion object {
        const val FROZEN = 1
        const val UNFROZEN = 0
        /**
         * Polling interval in seconds for setDefaultDviWH; CYCLE_TIMES is how many runs may see a
         * zero size before the default applies.
         */
        const val CYCLE_INTERVAL = 3L
        const val CYCLE_TIMES = 10
        /**
         * Key of the boolean kept in shared preferences for the once-only redundancy write.
         */
        const val IS_REDUNDANCY_SET = "isRedundancySet"
    }
}
