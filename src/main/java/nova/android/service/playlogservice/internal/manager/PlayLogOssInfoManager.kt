/*
 * Supplies the OSS upload credentials used for play logs. A stored copy is read from shared
 * preferences first, and it is used only when it has a non-empty endpoint. Otherwise the
 * credentials are fetched from the server with a blocking post request, and any non-null reply is
 * saved back as the new stored copy. Failures are logged rather than thrown, so callers must
 * handle a null result.
 */
package nova.android.service.playlogservice.internal.manager

import nova.android.moduleannotation.Autowired
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.service.playlogservice.external.bean.UploadPlayLogOssInfo
import nova.android.service.playlogservice.external.contract.UploadPlayLogConstant

/**
 * 获取oss id、key等信息的管理类
 */
object PlayLogOssInfoManager {

    @Autowired
    lateinit var vnnoxRequestApi: VnnoxRequestApi

    @Autowired
    lateinit var mSP: ISharedPreference

    private val mLogger = LoggerManager.getRunningLogger("PlayLogOssInfoManager")

    // 获取阿里云上传信息的api
    val PATH_GET_PLAYLOG_OSS_API = "/Rest/playlog/authentication"

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 获取本地oss上传信息
     */
    fun getLocalOSSUploadSTSInfo(): UploadPlayLogOssInfo? {
        val localInfo =
            mSP.getJsonBean(UploadPlayLogConstant.CLOUD_OSS_AUTHORIZATION, UploadPlayLogOssInfo::class.java)
        // A missing record and a record with a null or empty endpoint are both treated as absent.
        // In either case the server result is returned as is, and it may be null.
        if (localInfo?.endpoint.isNullOrEmpty()) {
            return getOSSUploadSTSInfo()
        }

        return localInfo
    }


    /**
     * 从服务器获取上传日志的oss信息
     */
    fun getOSSUploadSTSInfo(): UploadPlayLogOssInfo? {
        mLogger.info("getOSSUploadSTSInfo")
        var ossInfo: UploadPlayLogOssInfo? = null
        try {
            // Blocks the calling thread until the request completes. A null reply skips the save,
            // so whatever record was stored earlier remains in place.
            ossInfo = vnnoxRequestApi.requestSync(
                PATH_GET_PLAYLOG_OSS_API,
                "post",
                null,
                UploadPlayLogOssInfo::class.java
            )
            if (ossInfo != null) {
                mSP.saveJsonBean(UploadPlayLogConstant.CLOUD_OSS_AUTHORIZATION, ossInfo)
            }
        } catch (e: Exception) {
            mLogger.error("getOSSUploadSTSInfo requestSync Exception ")
        }
        return ossInfo
    }
}
