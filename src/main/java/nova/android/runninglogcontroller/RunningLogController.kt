/*
 * Exposes running-log and system-log operations as ResponseResult values by delegating to the
 * injected RunningLogApi, ISystemLogApi and ILocalBusinessApi. Running-log requests either answer
 * a ResponseListener (right away for the zip, or from the upload callback) or, for the SDK upload,
 * return at once. In that last case a pool thread zips, uploads and then reports the outcome
 * through localBusinessApi. System-log calls return their result directly, and only the property
 * setter checks its input, throwing on blank or zero fields.
 */
package nova.android.runninglogcontroller

import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.localsessioncomponent.external.api.ILocalBusinessApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.runninglogservice.external.api.ISystemLogApi
import nova.android.runninglogservice.external.api.RunningLogApi
import nova.android.runninglogservice.external.bean.RunningLogDataSdkBean
import nova.android.runninglogservice.external.bean.SysLogPropBean
import nova.android.threadpoolcomponent.DefaultPoolExecutor

class RunningLogController {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("RunningLogController")

    /**
     * Nothing in this class assigns these lateinit fields, so they must be filled before first
     * use; reading one unset throws UninitializedPropertyAccessException.
     */
    lateinit var logApi: RunningLogApi

    lateinit var mSysLogApi: ISystemLogApi

    lateinit var localBusinessApi: ILocalBusinessApi

    /**
     * Runs during construction, so the inject call comes before any method can read the fields
     * above.
     */
    init {
        //自动注入
        NRouter.getInstance().inject(this)
    }

    /**
     * 获取运行日志
     */
    fun getRunningLog(listener: ResponseListener) {
        // Zips on the caller's thread and hands the zip result to the listener before returning.
        listener.response(ResponseResult.success(logApi.zip()))
    }

    /**
     * 上传运行日志
     */
    fun uploadRunningLog(listener: ResponseListener) {
        // The listener is answered with success or error once the upload outcome is known.
        logApi.uploadLog(object : ResultCallBack<Boolean> {
            // data is nullable, and only an explicit true counts as success; null and false both
            // log the status code and detail and answer with error.
            override fun onCallBack(data: Boolean?, statusCode: Short, errorDetail: String?) {
                logger.info("upload log ${if (data == true) "success" else "failed, $statusCode, $errorDetail"}")
                listener.response(if (data == true) ResponseResult.success() else ResponseResult.error())
            }
        })
    }

    /**
     * 获取系统日志
     */
    fun getSysLog(): ResponseResult {
        // A NovaException declared by getSysLog is not caught here and reaches the caller.
        return ResponseResult.success(mSysLogApi.getSysLog())
    }

    /**
     * 获取系统日志配置信息
     */
    fun getSysLogProperties(): ResponseResult {
        return ResponseResult.success(mSysLogApi.getSysLogProperties())
    }

    /**
     * Rejects the bean if basePath, mode or level is empty or if either size limit is zero. For
     * example, all strings set but singleLimitSize 0 still throws, and the api is never called.
     */
    fun setSysLogProperties(sysLogPropBean: SysLogPropBean): ResponseResult {
        //参数判空
        if ((sysLogPropBean.basePath.isEmpty() || sysLogPropBean.mode.isEmpty() || sysLogPropBean.level.isEmpty() || sysLogPropBean.singleLimitSize == 0 || sysLogPropBean.totalLimitSize == 0)) {
            throw NovaInvalidParamsException("invalid param, check it!")
        }
        mSysLogApi.setSysLogProperties(sysLogPropBean)
        return ResponseResult.success()
    }

    /**
     * 清除本地系统日志
     */
    fun clearSysLogs(): ResponseResult {
        // The boolean from clearLogs maps straight to success or error, and no detail is carried.
        return if (mSysLogApi.clearLogs()) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

    /*
    * 上传运行日志至SDK
    */
    fun uploadRunningLogToSdk(runningLogDataSdkBean: RunningLogDataSdkBean?,channelTag: String): ResponseResult {
        // A null bean or a url that trims to empty (such as "  ") returns invalidJson, and nothing
        // is queued.
        if (runningLogDataSdkBean != null && runningLogDataSdkBean.url.trim() != "") {
            // The work runs on the shared pool, so the success returned below only means the
            // upload was queued. The real outcome goes to localBusinessApi.report.
            DefaultPoolExecutor.getInstance().execute {
                uploadRunningLogToSdkPath(runningLogDataSdkBean, channelTag)
            }
        } else {
            return ResponseResult.invalidJson()
        }
        return ResponseResult.success()
    }

    /**
     * Zips first, then uploads the zip's zipUrl to the bean's url, so a thrown zip error ends the
     * task before any report is made.
     */
    private fun uploadRunningLogToSdkPath(runningLogDataSdkBean: RunningLogDataSdkBean, channelTag: String) {
        val runningLogZipBean = logApi.zip()
        logger.info("uploadRunningLogToSdkPath runningLogZipBean= $runningLogZipBean")
        logApi.uploadRunningLogToSdk(runningLogDataSdkBean.url, runningLogZipBean.zipUrl, object :ResultListener<String>{
            override fun onSuccess(data: String?) {
                logger.info("uploadRunningLogToSdkPath  data =  $data")
                // 业务码 89，结果码 3
                localBusinessApi.report(channelTag,
                    89.toShort(),
                    3, data ?: "")
            }

            // Reports with the same codes as onSuccess; only the message differs, with errorDetail
            // or an empty string when it is null.
            override fun onError(errorCode: Int, errorDetail: String?) {
                logger.info("uploadRunningLogToSdkPath  errorDetail =  $errorDetail")
                localBusinessApi.report(channelTag,
                    89.toShort(),
                    3, errorDetail ?: "")
            }
        })
    }

}
