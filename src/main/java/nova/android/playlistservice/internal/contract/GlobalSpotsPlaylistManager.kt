/*
 * Coordinates "global spots" programs: it downloads a spots plan, records its progress in
 * GlobalSpotsStoreHelper, reports that state, starts the spot on the player and cleans up the
 * media the plan used. updateSpotsprogram stores the plan, marks the state SPOTS_DOWNLOAD_START
 * and starts a download. On success it calls endTransfer, which stores the plan path, marks
 * SPOTS_DOWNLOAD_FINISH, works out the play window and calls startSpot. startPlayGlobalSpots then
 * stops, pauses or resumes the normal program and starts GlobalWorkManager. Media is deleted only
 * inside MEDIA_DIR, and only when the injector does not report it as in use.
 */
package nova.android.playlistservice.internal.contract

import android.text.TextUtils
import android.text.format.Time

import java.io.File
import java.util.ArrayList

import nova.android.cloudcomponent.external.api.ReportConfigApi
import nova.android.cloudcomponent.external.bean.PlayerResult
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playcomponent.external.bean.BasePlayErrorBean
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playcomponent.external.bean.programinfo.PlanItemRes
import nova.android.playcomponent.external.bean.programinfo.Planlist
import nova.android.playcomponent.external.bean.programinfo.ProgramPlan
import nova.android.playcomponent.external.util.DiskSpaceManager
import nova.android.playcomponent.external.util.PlayDataUtil
import nova.android.playerservice.external.bean.SpotsProgramStateInfo
import nova.android.playlistservice.external.api.ICheckPlayApi
import nova.android.playlistservice.external.bean.GlobalSpotsControlInfo
import nova.android.playlistservice.external.bean.GlobalSpotsEndTransferInfo
import nova.android.playlistservice.external.bean.GlobalSpotsPlanlistDownInfo
import nova.android.playlistservice.external.contract.IGlobalSpotsServiceInjector
import nova.android.playlistservice.external.globalspots.GlobalSpotsStoreHelper
import nova.android.playlistservice.external.globalspots.GlobalSpotsUtils
import nova.android.programtransferservice.external.api.ICleanerApi
import nova.android.programtransferservice.external.api.IProgramDownloadApi
import nova.android.programtransferservice.external.bean.PreFileInfo
import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.programtransferservice.external.bean.TransferRequestInfo
import nova.android.programtransferservice.external.bean.TransferResponseInfo
import nova.android.programtransferservice.external.contract.DownloadListener
import nova.android.toolscomponent.FileUtils

object GlobalSpotsPlaylistManager {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("GlobalSpotsPlaylistManager")

    /**
     * May stay null: screen power then defaults to on, the time zone to an empty string, and
     * isMediaUsed checks compare false, so the media counts as unused.
     */
    var globalSpotsInjector: IGlobalSpotsServiceInjector? = null

    /**
     * This and the other lateinit APIs are filled by the NRouter injection in init; reading one
     * that was never injected throws UninitializedPropertyAccessException.
     */
    lateinit var playerApi: IPlayerApi

    lateinit var vnnoxProgramApi: IProgramDownloadApi

    lateinit var checkPlayApi: ICheckPlayApi

    lateinit var cleanerApi: ICleanerApi

    lateinit var reportConfig: ReportConfigApi

    /**
     * Runs once, when the object is first accessed, so injection happens before any member is
     * used.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Thumbnail file that clearSpots removes from the spots directory.
     */
    private const val CLOUD_THUMB_NAME = "cloud.png"
    
    /**
     * The non-null assertion means this needs an injector that returns a response; with no
     * injector it throws instead of returning.
     */
    fun startTransfer(requestTransferData: TransferRequestInfo, source: Int):TransferResponseInfo {
        return globalSpotsInjector?.startTransfer(requestTransferData,source)!!
    }

    fun endTransfer (endTransferData: GlobalSpotsEndTransferInfo, source:Source) {

        logger.info("endTransfer")

        var confirmedInfo = endTransferData.confirmedInfos
        // Only the last path segment of the plan list URL is kept, so a URL ending in
        // ".../abc/plan.json" gives the spots directory plus "/plan.json".
        var planJsonFilePath = WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR + File.separator + FileUtils.getFileName(confirmedInfo.planListUrl)
        logger.info("planJsonFilePath={}", planJsonFilePath)
        if (!TextUtils.isEmpty(planJsonFilePath)){
            val spotsControlInfo = GlobalSpotsControlInfo(source, true )

            // 存储planlist
            val plan = ProgramPlan.Plan(DEFAULT_PLANJSON, confirmedInfo.identifier,
                confirmedInfo.planListUrl, confirmedInfo.name, confirmedInfo.isSupportMd5Checkout)
            val spotsDownInfo = GlobalSpotsPlanlistDownInfo(endTransferData.normalProgramStatus, plan, endTransferData.spotsType,
                endTransferData.delayTime, endTransferData.playTime, endTransferData.source)

            // 保存推送信息
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsInfo(spotsDownInfo)

            // 存储globalSpotsPath
            GlobalSpotsStoreHelper.getInstance().savePath(planJsonFilePath)

            // globalSpots下载完成
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsState(GlobalSpotsReportManager.SPOTS_DOWNLOAD_FINISH)

            // 推送globalspots状态
            GlobalSpotsReportManager.reportSpotsState()

            // When normalProgramStatus is empty, the plan is still saved and reported as finished,
            // but no play window is set and nothing is started.
            if (!TextUtils.isEmpty(endTransferData.normalProgramStatus)) {
                // The window uses the same units as currentTimeMillis. For DELAYED at time T with
                // delayTime 5000 and playTime 60000, it runs from T+5000 to T+65000. IMMEDIATELY
                // runs from T to T+playTime. TIMING leaves any window already stored untouched.
                when(endTransferData.spotsType ) {
                    "IMMEDIATELY" -> {
                        GlobalSpotsUtils.setSpotsInfo(planJsonFilePath, System.currentTimeMillis(), System.currentTimeMillis() + endTransferData.playTime)
                    }
                    "DELAYED" -> {
                        GlobalSpotsUtils.setSpotsInfo(planJsonFilePath, System.currentTimeMillis() +endTransferData.delayTime,
                            System.currentTimeMillis() + endTransferData.delayTime + endTransferData.playTime)
                    }
                    "TIMING" -> {
                    }
                }
                // Errors from startSpot are only logged, so the stored FINISH state and the report
                // already sent stay as they are.
                try {
                    playerApi.startSpot(planJsonFilePath, DiskSpaceManager.getMediaPaths(),endTransferData.normalProgramStatus)
                } catch (e: Exception) {
                    logger.error("endTransfer: $e")
                }
            }
        } else {
            logger.info("planJsonFilePath is illegal !!!")
            return
        }
    }
    
    /**
     * Deletes every resource listed in planlist.json in the spots directory, since a null new plan
     * means "delete all", then empties the temp directory; plan.json is not read here.
     */
    fun errorTransfer() {
        val programDir: String = WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR
        deleteMediaByPlanJson(programDir, DEFAULT_PLANJSON_CS, null)
        deleteJsonFileFromTempDir()
    }
    
    fun getSpotsProgramStateInfo(): SpotsProgramStateInfo {
        return GlobalSpotsReportManager.getSpotsStateInfo()
    }

    /**
     * Acts only when no spots path is stored and then returns true; with a stored path nothing is
     * deleted and false is returned.
     */
    fun clearSpots(): Boolean {
        if (TextUtils.isEmpty(GlobalSpotsStoreHelper.getInstance().path)) {
            var planList: Planlist? = null
            // Removes "/mnt/" from the directory string, so "/mnt/x/spots" becomes "x/spots".
            // plan.json is tried first, then planlist.json; if neither exists, no media is
            // deleted.
            var replaceDir: String = WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR.replace("/mnt" + File.separator, "")
            var planName = "$replaceDir${File.separator}$DEFAULT_PLANJSON"
            if (!File(planName).exists()) {
                planName = "$replaceDir${File.separator}$DEFAULT_PLANJSON_CS"
                if (!File(planName).exists()) {
                    planName = ""
                }
            }
            if (!TextUtils.isEmpty(planName)) {
                planList = PlayDataUtil.parsePlanJson(planName)
            }
            // Each non-null resource is deleted from MEDIA_DIR unless the injector reports it in
            // use or its path resolves outside MEDIA_DIR.
            planList?.resources?.let {
                if(it.size > 0) {
                    for(planItem in it) {
                        planItem?.let {
                            if (globalSpotsInjector?.isMediaUsed(planItem, 1) == true) {
                                logger.info("planItem filaName=${planItem.fileName} is used, do not delete")
                            } else {
                                logger.info("clear spots, planItem.fileName=${planItem.fileName}")
                                val mediaPath = WorkingDirectory.MEDIA_DIR + File.separator + planItem.fileName
                                if (isInsideMediaDir(mediaPath)) {
                                    FileUtils.deleteFileOrDirectory(mediaPath)
                                } else {
                                    logger.warn("planItem fileName=${planItem.fileName} is outside media dir, do not delete")
                                }
                            }
                        }
                    }
                }
            }
            // cloud.png is removed even when no plan file was found.
            var cloudThumb: MutableList<String> = ArrayList()
            cloudThumb.add(CLOUD_THUMB_NAME)
            FileUtils.deleteFiles(WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR , cloudThumb)
            return true
        }
        return false
    }

    fun getScreenPowerState(): Boolean{
        // Falls back to true when there is no injector or it returns null.
        return globalSpotsInjector?.getScreenPowerState() ?: true //default开屏
    }

    /**
     * Immediate control needs both times to be non-null, and either spotsType 1, or spotsType 2
     * with now strictly between start and end. With type 2 from 10:00 to 10:30, 10:15 gives true,
     * while 10:45 gives false and leads to resumePlay, even when the status is STOP.
     */
    fun startPlayGlobalSpots(normalProgramStatus: String, spotsType: Int, timeValid: Boolean, startTime: Time?, endTime: Time?) {
        var curTime = Time()
        curTime.setToNow()

        // 判断是否需要立即停止播放正常节目
        var isNeedImmediately: Boolean = startTime != null && endTime != null &&
                (spotsType == 1 || (spotsType == 2 && Time.compare(startTime, curTime) < 0
                        && Time.compare(endTime, curTime) > 0))
        try {
            GlobalSpotsUtils.zLog("startPlayGlobalSpots，normalProgramStatus = $normalProgramStatus" +
                    "，isNeedImmediately = $isNeedImmediately" + "，timeValid = $timeValid")
            // With the screen off the normal program is left alone, but the work manager below
            // still starts when timeValid is true.
            if(getScreenPowerState()) {
                //控制正常节目
                if(isNeedImmediately && "STOP" == normalProgramStatus){
                    //先停止正常节目
                    logger.info("startPlayGlobalSpots executor stopPlay！")
                    playerApi.stopPlay()
                } else if (isNeedImmediately && "PAUSE" == normalProgramStatus){
                    logger.info("startPlayGlobalSpots executor pausePlay！")
                    playerApi.pausePlay()
                } else {
                    playerApi.resumePlay()
                }
            } else{
                logger.info("screen off, not need to control normal program")
            }

            // Screen power is checked and the play time updated before the work manager starts.
            if(timeValid) {
                GlobalWorkManager.checkScreenPower()

                GlobalWorkManager.updatePlayTime()

                GlobalWorkManager.start()
            }
        } catch (e: Exception) {
            logger.error("startPlayGlobalSpots: $e")
        }
    }

    /**
     * Prefers plan.json and switches to planlist.json only when that file exists; if neither
     * exists it still returns plan.json.
     */
    private fun getPlanFileName(programDir: String): String {
        var planFileName: String = "$DEFAULT_PLANJSON"
        if (!File("$programDir" + File.separator + "$DEFAULT_PLANJSON").exists()) {
            if (File("$programDir" + File.separator + "$DEFAULT_PLANJSON_CS").exists()) {
                planFileName = DEFAULT_PLANJSON_CS
            }
        }
        return planFileName
    }

    /**
     * Temp files must be copied into the cleaned spots directory before the temp directory is
     * emptied; the other order would lose the new files.
     */
    fun readyFile() {
        val programDir: String = WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR
        cleanerApi.cleanProgram(programDir)
        copyJson()
        deleteJsonFileFromTempDir()
    }

    /**
     * Deletes only the resources the new plan no longer uses: old [a, b, c] against new [b]
     * deletes a and c. The difference depends on PlanItemRes equality, and a null or empty new
     * plan deletes every old resource.
     */
    private fun deleteMediaByPlanJson(programDir: String, planJsonName: String, newPlanList: Planlist?) {
        val planList: Planlist? = obtainPlanJson(programDir, planJsonName)
        if (planList != null) {
            val resourcesList: List<PlanItemRes?>? = planList.resources
            var newResourcesList: List<PlanItemRes?>? = null
            if (newPlanList != null) newResourcesList = newPlanList.resources
            if (resourcesList != null && !resourcesList.isEmpty()) {
                // 当 newPlanList 为 null 等于删除 planList 中所有资源文件
                deleteMediaBy(if (newResourcesList.isNullOrEmpty()) resourcesList else resourcesList.minus(newResourcesList))
            }
        }
    }

    /**
     * Returns null when the file is missing or parsing throws, so callers then skip deletion.
     */
    private fun obtainPlanJson(programDir: String, jsonFileName: String): Planlist? {
        try {
            val file = File(programDir, jsonFileName)
            return if (file.exists()) {
                PlayDataUtil.parsePlanJson(file.absolutePath)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Synchronized on the object, so no two deletion passes run at the same time. Entries with an
     * empty file name are skipped.
     */
    @Synchronized
    private fun deleteMediaBy(deleteFiles: List<PlanItemRes?>) {
        for (planItemRes: PlanItemRes? in deleteFiles) {
            if (!TextUtils.isEmpty(planItemRes!!.fileName)) {
                if (globalSpotsInjector?.isMediaUsed(planItemRes, 1) == true) {
                    logger.info("media planItemRes.fileName=" + planItemRes.fileName + " is used, don't delete")
                    continue
                }
                logger.info("deleteMediaBy planItemRes.fileName=" + planItemRes.fileName)
                val mediaPath = WorkingDirectory.MEDIA_DIR.toString() + File.separator + planItemRes.fileName
                if (isInsideMediaDir(mediaPath)) {
                    FileUtils.deleteFileOrDirectory(mediaPath)
                } else {
                    logger.warn("media planItemRes.fileName=" + planItemRes.fileName + " is outside media dir, don't delete")
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a fileName of "../x" lands outside
     * MEDIA_DIR and gives false. An empty fileName resolves to the base itself, which is rejected
     * too, and so is any exception.
     */
    private fun isInsideMediaDir(path: String): Boolean {
        return try {
            val base = File(WorkingDirectory.MEDIA_DIR.toString() + File.separator).canonicalPath
            // The trailing separator stops a sibling such as "media2" from matching the prefix
            // "media".
            val prefix = if (base.endsWith(File.separator)) base else base + File.separator
            val target = File(path).canonicalPath
            target != base && target.startsWith(prefix)
        } catch (e: Exception) {
            logger.error("isInsideMediaDir: $e")
            false
        }
    }

    /**
     * Removes every entry in the spots directory, not only JSON files.
     */
    @Synchronized
    private fun deleteJsonFileFromProgramDir() {
        logger.info("deleteJsonFileFromProgram!!!")
        try {
            val file = File(WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR)
            if (file.exists() && file.isDirectory) {
                val oldJsons = file.listFiles()
                for (jsonFile in oldJsons) {
                    logger.warn("deleteOldJson，file.getAbsolutePath() = ${jsonFile.absolutePath}")
                    FileUtils.deleteFileOrDirectory(jsonFile.absolutePath)
                }
            }
        } catch (e: Exception) {
            logger.error("deleteJsonFileFromProgram: ${e.message}，{}", e)
        }
    }

    /**
     * Only logs the current spots files; each temp entry is copied into the spots directory under
     * the same name, overwriting any file with that name.
     */
    @Synchronized
    private fun copyJson() {
        logger.info("copyJson")
        val programDir = File(WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR)
        if (programDir.isDirectory) {
            val programFiles = programDir.listFiles()
            for (file in programFiles) {
                logger.warn("programFiles---------" + file.absolutePath)
            }
        }
        val file = File(WorkingDirectory.CLOUD_TEMP_SPOTS_DIR)
        if (file.isDirectory) {
            val files = file.listFiles()
            logger.info("copy file from temp to default")
            for (f in files) {
                logger.warn("copy temp to program---------" + f.absolutePath)
                FileUtils.copyFile(f.absolutePath, WorkingDirectory.CLOUD_PROGRAM_SPOTS_DIR + File.separator + f.name, null)
            }
        }
    }

    /**
     * Each entry goes through File.delete, which fails on a non-empty subdirectory, so only files
     * and empty folders are removed.
     */
    @Synchronized
    private fun deleteJsonFileFromTempDir() {
        logger.info("deleteTempJson！！！")
        val file = File(WorkingDirectory.CLOUD_TEMP_SPOTS_DIR)
        if (file.exists()) {
            if (file.isDirectory) {
                val files = file.listFiles()
                for (f in files) {
                    f.delete()
                }
            }
        }
    }

    /**
     * Empty string when there is no injector or it returns null.
     */
    fun getTimeZone(): String{
        var tz = ""
        globalSpotsInjector?.getTimeZone()?.let {
            tz = it
        }
        return tz
    }

    /**
     * Does nothing without a plan. It clears the MD5 checkout flag and saves the md5, name, info,
     * control and START state before starting the download, so the stored state already shows a
     * download in progress.
     */
    fun updateSpotsprogram(globalSpotsInfo: GlobalSpotsPlanlistDownInfo) {
        if (globalSpotsInfo.plan != null) {
            GlobalSpotsStoreHelper.getInstance().saveIsGloablSupportMd5Checkout(false)
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsProgramMd5(globalSpotsInfo.plan!!.md5)
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsProgramName(globalSpotsInfo.plan!!.programName)
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsInfo(globalSpotsInfo)

            var globalSpotsControlInfo = GlobalSpotsControlInfo(globalSpotsInfo.source, true)
            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsControl(globalSpotsControlInfo)

            GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsState(GlobalSpotsReportManager.SPOTS_DOWNLOAD_START)

            val preFileInfo = PreFileInfo(globalSpotsInfo.plan!!.fileName, globalSpotsInfo.plan!!.md5, globalSpotsInfo.plan!!.url, globalSpotsInfo.plan!!.programName, globalSpotsInfo.plan!!.isSupportMd5Checkout)
            val programInfo = ProgramInfo(preFileInfo, globalSpotsInfo.source, 1, null, false,
                                globalSpotsInfo.normalProgramStatus, globalSpotsInfo.spotsType, globalSpotsInfo.delayTime, globalSpotsInfo.playTime)
            vnnoxProgramApi.startDownload(programInfo, object : DownloadListener{

                // endTransfer saves FINISH again and reports, so a successful download sends the
                // spots state twice.
                override fun onDownloadSuccess(program: ProgramInfo, path: String) {
                    logger.info("下载完成")
                    //完成下载globalspots后，globalspots状态值下载完成
                    GlobalSpotsStoreHelper.getInstance().saveGlobalSpotsState(GlobalSpotsReportManager.SPOTS_DOWNLOAD_FINISH)

                    globalSpotsInfo.run{
                        var endTransferInfo = GlobalSpotsEndTransferInfo(this.normalProgramStatus, this.spotsType, this.delayTime, this.playTime, this.source)
                        endTransferInfo.confirmedInfos = TransferInfo.ConfirmedInfo(this.plan!!.programName, this.plan!!.md5, this.plan!!.url, "", this.plan!!.isSupportMd5Checkout)
                        this@GlobalSpotsPlaylistManager.endTransfer(endTransferInfo, this.source)
                    }
                    GlobalSpotsReportManager.reportSpotsState()
                }

                // A failure is only logged, so the stored state stays at SPOTS_DOWNLOAD_START.
                override fun onDownloadFailed(program: ProgramInfo, errorCode: Short, errorDetail: String) {
                    logger.info("下载失败: $errorDetail")
                }

                override fun checkError(program: ProgramInfo, bean: BasePlayErrorBean) {
                    // Reports the check error under a fixed message code, with the plan id, the
                    // program's play list index and the error type and text.
                    reportConfig.reportMessageUseHeader(17104938, PlayerResult(globalSpotsInfo.plan!!.id, program.updatePlayListIndex, bean.errorType, bean.errorStr))
                }

                override fun beforeReplace(program: ProgramInfo, oldPath: String, newPath: String) {
                }
            })
        }
    }

    /**
     * Default plan file name; planlist.json is the other name looked for in the spots directory.
     */
    private const val DEFAULT_PLANJSON = "plan.json"
    private const val DEFAULT_PLANJSON_CS = "planlist.json"
}
