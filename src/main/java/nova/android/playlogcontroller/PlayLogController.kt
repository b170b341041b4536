/*
 * Handles play-log requests: it lists play-log files under a base directory as JSON, and checks an
 * upload request before handing it to the play-log service. The service, system-info and
 * local-business fields are lateinit and filled by the NRouter injection in init, so reading one
 * that was never set throws UninitializedPropertyAccessException. An upload returns success as
 * soon as it is handed off. The service's later outcome reaches localBusinessApi.report only
 * through a listener, tagged with the caller's channelTag.
 */
package nova.android.playlogcontroller

import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.playlogcontroller.bean.LogDataBean
import nova.android.service.playlogservice.external.api.PlayLogServiceApi
import nova.android.service.playlogservice.external.bean.PlayLogDataSdkBean
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil

class PlayLogController {
    private val logger = LoggerManager.getRunningLogger("PlayLogController")

    lateinit var mSystemKernelInfo: ISystemKernelInfoApi

    lateinit var mPlayLogServiceApi: PlayLogServiceApi

    lateinit var localBusinessApi: ILocalBusinessApi

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Wraps the service's file paths and the adjusted directory in a LogDataBean and returns its
     * JSON as the success body.
     */
    fun getPlayLogFileList(): ResponseResult {
        val playLogFilePathList = mPlayLogServiceApi.getPlayLogFileList()
        // replace with ignoreCase false removes every case-sensitive occurrence of "/mnt", not
        // only a leading one.
        val playLogDir = WorkingDirectory.PLAYLOG_DIR
        // The directory is reported without its "/mnt" mount prefix
        val baseDirectory = playLogDir.replace("/mnt", "", false)
        val logDataBean = LogDataBean(baseDirectory, playLogFilePathList)
        logger.info("getPlayLogFileList logDataBean {}", logDataBean)
        return ResponseResult.success(JsonUtil.toJsonString(logDataBean))
    }

    /**
     * A null or rejected bean yields an invalid-JSON result and nothing is uploaded. Otherwise the
     * !! cannot throw, because checkParameters returns false for null.
     */
    fun uploadPlayLogToSdk(playLogDataSdkBean: PlayLogDataSdkBean?, channelTag: String): ResponseResult {
        if (!checkParameters(playLogDataSdkBean)) {
            return ResponseResult.invalidJson()
        }
        uploadPlayLogToSdkPath(playLogDataSdkBean!!, channelTag)
        return ResponseResult.success()
    }

    private fun uploadPlayLogToSdkPath(playLogDataSdkBean: PlayLogDataSdkBean, channelTag: String) {
        // The archive is named after the device's sn, so sn "A1" gives "A1.zip".
        val name = mSystemKernelInfo.sn + ".zip"
        // The range upload covers the service's current JSON play-log file list. Success or error
        // is reported only through this listener, never through the result returned to the caller.
        mPlayLogServiceApi.uploadRangePlayLogToSdk(playLogDataSdkBean, mPlayLogServiceApi.getPlayLogJsonFileList(), name, object : ResultListener<String> {
            override fun onSuccess(data: String) {
                logger.info("---onSuccess--->>>data = $data")
                localBusinessApi.report(
                    channelTag, 53.toShort(), 2,
                    data
                )
            }

            override fun onError(errorCode: Int, errorDetail: String) {
                logger.info("---onError--->>>errorDetail = $errorDetail")
                localBusinessApi.report(
                    channelTag,
                    53.toShort(),
                    2,
                    errorDetail
                )
            }
        })
    }

    // Requires non-blank url and dates, with the start date not after the end date
    private fun checkParameters(data: PlayLogDataSdkBean?): Boolean {

        // Start and end strings that are identical after trimming pass without TimeUtil. Differing
        // ones need compareStartAndEndDate to return true, and it receives the untrimmed strings.
        return data != null
                && data.url.trim().toString() != ""
                && data.startDate.trim().toString() != ""
                && data.endDate.trim().toString() != ""
                && ((data.startDate.trim().toString() == data.endDate.trim().toString()) || TimeUtil.compareStartAndEndDate(data.startDate, data.endDate))
    }

}
