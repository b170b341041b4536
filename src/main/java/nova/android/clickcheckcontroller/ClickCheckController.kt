/*
 * Runs a device self-check that gathers identity, control, LoRa and network state into a
 * SelfCheckState. When the device is online it also adds cloud binding info from the vnnox and
 * care services before answering. clickCheck runs the check on a pool thread, gzips the JSON
 * result into the cache directory, uploads it and reports the outcome to the cloud reporter under
 * the request's order id. sysRequestCheck instead passes the result to the caller's listener.
 * Results travel through a MultiCallBackResponse keyed by the service that produced them.
 */
package nova.android.clickcheckcontroller

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import java.io.File
import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.careservice.external.api.CareServiceApi
import nova.android.clickcheckcontroller.bean.ApState
import nova.android.clickcheckcontroller.bean.BasicInfo
import nova.android.clickcheckcontroller.bean.BrightnessState
import nova.android.clickcheckcontroller.bean.CloudBind
import nova.android.clickcheckcontroller.bean.ControlState
import nova.android.clickcheckcontroller.bean.LoraInfo
import nova.android.clickcheckcontroller.bean.MobileDataState
import nova.android.clickcheckcontroller.bean.NetInfo
import nova.android.clickcheckcontroller.bean.ScreenState
import nova.android.clickcheckcontroller.bean.SelfCheckRequest
import nova.android.clickcheckcontroller.bean.SelfCheckState
import nova.android.clickcheckcontroller.bean.SyncScope
import nova.android.clickcheckcontroller.bean.TimeBean
import nova.android.clickcheckcontroller.bean.VideoSourceState
import nova.android.clickcheckcontroller.bean.WifiState
import nova.android.clickcheckcontroller.response.MultiCallBackResponse
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.StateBean
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.mobilecomponent.external.api.MobileModuleApi
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.android.netmangerservice.external.api.IEthernetNetApi
import nova.android.netmangerservice.external.api.IMobileNetApi
import nova.android.netmangerservice.external.api.INetCheckApi
import nova.android.netmangerservice.external.api.IWifiApApi
import nova.android.netmangerservice.external.api.IWifiStationApi
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.screenpower.external.api.IScreenPowerServiceApi
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.timeservice.external.api.TimeServiceApi
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.GZipUtil
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.uploaddownloadlibrary.model.FileUploadConfig
import nova.android.uploaddownloadlibrary.model.UploadFileOssInfo
import nova.android.uploaddownloadlibrary.model.UploadResponseInfo
import nova.android.uploaddownloadlibrary.upload.NvUploader
import nova.android.versioncomponent.external.api.IVersionApi
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.android.vnnoxservice.external.api.VnnoxServiceApi
import nova.android.vnnoxservice.external.bean.BindInfo
import nova.android.volumeservice.external.api.VolumeServiceApi

/**
 * Holds no per-check state of its own: each check builds a fresh SelfCheckState, so concurrent
 * checks share only the injected services and the logger.
 */
class ClickCheckController {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ClickCheckController")
    init {
        // The lateinit service fields below have no initializers, so they must be set by this
        // injection; reading one that was never set throws UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }
    lateinit var systemUserInfo: ISystemUserInfoApi
    lateinit var sysInfoApi: ISystemKernelInfoApi
    lateinit var versionApi: IVersionApi
    lateinit var softSpaceApi: ISoftSpace
    lateinit var screenPowerService: IScreenPowerServiceApi
    lateinit var volumeService: VolumeServiceApi
    lateinit var mVideoSouceService: IVideoSourceService
    lateinit var brightnessApi: BrightnessServiceApi
    lateinit var netCheckApi: INetCheckApi
    lateinit var mEthernet: IEthernetNetApi
    lateinit var mWifiAp: IWifiApApi
    lateinit var mMobileNet: IMobileNetApi
    lateinit var vnnoxService: VnnoxServiceApi
    lateinit var careApi: CareServiceApi
    lateinit var playerApi: IPlayerApi
    lateinit var mobileApi: MobileModuleApi
    lateinit var mReport: CloudReportApi
    lateinit var timeService: TimeServiceApi
    lateinit var mLoraService: ILoraServiceApi
    lateinit var mWifiStationApi: IWifiStationApi

    /**
     * A null request is rejected at once with invalidJson. Otherwise the check is queued and this
     * call returns success before any data is gathered, so the returned result only means the
     * request was accepted.
     */
    fun clickCheck(selfCheckRequest: SelfCheckRequest?, source: Source): ResponseResult {
        mLogger.info("selfCheckRequest is $selfCheckRequest")
        if (selfCheckRequest == null){
            return ResponseResult.invalidJson()
        }
        // The check, gzip, upload and report all run on a pool thread, so the caller is never
        // blocked by network calls or the upload retries.
        DefaultPoolExecutor.getInstance().execute {
            checkSelf(object : ResponseListener { override fun response(result: ResponseResult) {
                // A response whose result is null produces no file, no upload and no report.
                if (null != result.result){
                    // A blank filename is skipped. A name that resolves outside the cache
                    // directory, for example "../x.gz", is skipped too, so the written and later
                    // deleted file always lies under CACHE_DIR.
                    if (selfCheckRequest.filename.trim().isNotEmpty()
                        && isInsideDir(WorkingDirectory.CACHE_DIR, selfCheckRequest.filename)){
                        val file = FileUtils.createFile(WorkingDirectory.CACHE_DIR,
                            selfCheckRequest.filename
                        )
                        // The upload only starts if the file was created and the result JSON was
                        // written to it as UTF-8 gzip; otherwise only an error is logged.
                        if (null != file && file.exists()
                            && GZipUtil.write2GzipFile(JsonUtil.toJsonString(result.result),
                                "UTF-8", file.absolutePath)){
                            uploadClickCheck2OSS(file.absolutePath,
                                selfCheckRequest.ossUploadInfo,
                                object : ResultListener<UploadResponseInfo>{
                                    // A null upload response on success leads to no report at all.
                                    override fun onSuccess(data: UploadResponseInfo?) {
                                        if (null != data){
                                            reportClickCheckResult(true,data,
                                                selfCheckRequest.orderId,
                                                source)
                                        }
                                    }
                                    // The error code and message are wrapped in a fresh
                                    // UploadResponseInfo so failure reports have the same shape as
                                    // success. The report is sent only when errorDetail is
                                    // non-null.
                                    override fun onError(errorCode: Int, errorDetail: String?) {
                                        val responseInfo = UploadResponseInfo()
                                        responseInfo.code = errorCode
                                        responseInfo.message = errorDetail
                                        if (errorDetail != null) {
                                            reportClickCheckResult(false,responseInfo,
                                                selfCheckRequest.orderId,
                                                source)
                                        }
                                    }
                                })
                        }else{
                            mLogger.error("clickcheck file not exsits")
                        }
                    }
                }
            } })
        }
        return ResponseResult.success()
    }
   /**
    * Maps the outcome to the status code sent in the history record: true gives 0, false gives 1.
    */
   private fun reportClickCheckResult(isSuccess:Boolean,result:UploadResponseInfo,orderId:Long,source:Source){
        // The start time is taken at reporting time, so the history span covers only the report
        // calls, not the check or the upload.
        val startTime = System.currentTimeMillis()
       val state = StateBean<UploadResponseInfo>(result)
       // 0 表示成功，1 表示失败
       reportStatusAndHistory(state,startTime,(if (isSuccess) 0 else 1).toShort(),source,orderId)
   }
    private fun reportStatusAndHistory(data: StateBean<UploadResponseInfo>,
                                       startTime: Long,
                                       statusCode:Short,
                                       source: Source,
                                       orderId:Long) {
        // The status is sent before the history record. Both are tagged with TYPE_CLICK_CHECK and
        // the same orderId so they can be matched on the cloud side.
        mReport.reportStatus(data, TYPE_CLICK_CHECK, source,orderId)
        mReport.reportHistory(startTime,
            System.currentTimeMillis(), statusCode,
            data, TYPE_CLICK_CHECK, source, orderId)
    }

    /**
     * Unlike clickCheck, this runs the check on the caller's thread and does no file writing,
     * upload or report.
     */
    fun sysRequestCheck(responseListener: ResponseListener) {
        checkSelf(responseListener)
    }

    /**
     * 点检 回调带检查信息 MultiCallBackResponse
     */
    private fun checkSelf(listener: ResponseListener) {
        val multiCallBackResponse = MultiCallBackResponse()
        multiCallBackResponse.setResponseListener(listener)
        checkSelf(multiCallBackResponse)
    }


    /**
     * Every failure inside this body is caught and logged; the state gathered so far is then
     * delivered under the vnnox key so the listener still gets an answer.
     */
    private fun checkSelf(multiCallBackResponse: MultiCallBackResponse){
        // One state object is filled step by step. Both cloud callbacks below deliver this same
        // instance, so fields set by one callback are visible in what the other delivers.
        val checkState = SelfCheckState()
        try {
            //基本信息
            val startTime = System.currentTimeMillis()
            val basicInfo = BasicInfo()
            basicInfo.aliasName = systemUserInfo.aliasName
            basicInfo.productName = sysInfoApi.productName
            basicInfo.macAddress = sysInfoApi.mac
            basicInfo.sn = sysInfoApi.sn
            basicInfo.modelId = sysInfoApi.modelId
            basicInfo.systemVersion = versionApi.getOsVersionWithProductName()
            basicInfo.mainVersion = versionApi.getSoftwareVersion()
            basicInfo.pcbVersion = versionApi.getPCBVersion()
            basicInfo.width = softSpaceApi.screenWidth
            basicInfo.height = softSpaceApi.screenHeight
            // A null play size makes the non-null assertion throw, which ends the check in the
            // outer catch with only the basic fields gathered so far.
            basicInfo.playWidth = playerApi.getPlaySize()!!.width()
            basicInfo.playHeight = playerApi.getPlaySize()!!.height()
            checkState.basicInfo = basicInfo
            // checkTimeStart and currentTime both come from startTime. Only the zone is taken from
            // getCurrentTime.
            checkState.checkTimeStart = TimeUtil.covertMillis2String(startTime)
            //获取时间信息
            val timeBean = getCurrentTime()
            basicInfo.timeZone = timeBean.timeZone
            basicInfo.currentTime =  TimeUtil.covertMillis2String(startTime)

            // 控制状态
            checkState.controlState = ControlState()
            // 屏幕电源
            val screenState = ScreenState()
            // A powered screen maps to "OPEN" and an unpowered one to "CLOSE". A null or disabled
            // power policy gives "MANUALLY".
            screenState.state = if (screenPowerService.getScreenPowerState())"OPEN" else"CLOSE"
            val policy = screenPowerService.getScreenPowerPolicy()
            screenState.mode =  if (policy != null && policy.enable)"AUTO" else "MANUALLY"
            // 检查状属性
            checkState.controlState?.screenState = screenState
            // 音量
            checkState.controlState?.volumeRatio = volumeService.getVolumePercentValue()
            // 信号源
            checkState.controlState?.videoSourceState = VideoSourceState()
            // The HDMI-first test is checked before the policy. With HDMI-first on and an enabled
            // policy the mode is still 0; with HDMI-first off and no policy it is 1.
            val videoSourceMode = when{
                mVideoSouceService.isHdmiFirst() ->{
                    0
                }
                mVideoSouceService.getVideoSourcePolicy() != null && (mVideoSouceService.getVideoSourcePolicy()!!.enable) ->{
                    2
                }else ->{
                    1
                }
            }
            checkState.controlState?.videoSourceState?.setSource(mVideoSouceService.getVideoSource())//视频源
            checkState.controlState?.videoSourceState?.setMode(videoSourceMode) // 视频源（0一直切hdmi，1手动切，2自动切）


            // 亮度
            checkState.controlState?.brightnessState  = BrightnessState()
            //亮度
            try {
                // Only NovaException is caught here, so brightness failures of that type do not
                // abort the check. With a null policy the brightness mode is left unset.
                checkState.controlState?.brightnessState?.brightnessRatio = brightnessApi.getBrightnessPercentValue()
                // 亮度策略
                val bPolicy = brightnessApi.getBrightnessPolicy()
                if (bPolicy != null) {
                    if (bPolicy.enable){
                        checkState.controlState?.brightnessState?.mode = "AUTO"
                    }else{
                        checkState.controlState?.brightnessState?.mode = "MANUALLY"
                    }
                }
            }catch (e: NovaException){
                mLogger.error(" get  brightnessState exception :{}", e.printStackTrace())
            }
            // lora 状态
            checkState.loraInfo = LoraInfo()
            // 判断Lora是否存在
            try {
                // Any failure reading LoRa presence is recorded as exist = false instead of ending
                // the check.
                checkState.loraInfo?.exist = mLoraService.loraInfo().isExist
            }catch (e:Exception){
                checkState.loraInfo?.exist = false
                e.printStackTrace()
            }
            // LoraInfo
            checkState.loraInfo?.syncState = playerApi.getSyncPlay()
            //同步参数
            val loraInfo = try {
                // A failing sync-info call yields null, which leaves enable, role and groupId
                // unset.
                mLoraService.getLoraSyncInfo()
            }catch (e:Exception){
                e.printStackTrace()
                null
            }
            if (null != loraInfo){
                checkState.loraInfo?.enable = loraInfo.enable
                checkState.loraInfo?.role = loraInfo.mode.name
                checkState.loraInfo?.groupId = loraInfo.groupId
            }
            if (null != checkState.loraInfo){
                checkState.loraInfo?.syncScope = SyncScope()
                // A SyncScope is always attached. Its four flags are copied only when sync info
                // and its regulation are both present; otherwise they keep their defaults.
                if (null != checkState.loraInfo?.syncScope && loraInfo?.regulation != null){
                    checkState.loraInfo?.syncScope?.timeEnable = loraInfo!!.regulation.isTimeEnable
                    checkState.loraInfo?.syncScope?.volumeEnable = loraInfo!!.regulation.isVolumeEnable
                    checkState.loraInfo?.syncScope?.brightnessEnable = loraInfo!!.regulation.isBrightnessEnable
                    checkState.loraInfo?.syncScope?.environmentalMonitoring = loraInfo!!.regulation.isEnvironmentalMonitoring
                }
            }

            // 网络信息
            checkState.netInfo = NetInfo()
            // 以太网
            if (checkState.netInfo != null){
                try {
                    // Only the first ethernet entry is used. A null or empty list leaves the
                    // ethernet fields unset. Only a timeout is caught here; any other exception
                    // goes to the outer catch and skips every later step.
                    val ethernetInfos = mEthernet.getEtherNetInfo()
                    if (null != ethernetInfos && ethernetInfos.isNotEmpty()){
                        val info = ethernetInfos[0]
                        checkState.netInfo!!.dhcp = info.isDhcp
                        checkState.netInfo!!.gateWay = info.gateWay
                        checkState.netInfo!!.ip = info.ip
                        checkState.netInfo!!.mask = info.mask
                        checkState.netInfo!!.dns = info.dns
                    }
                }catch (e: NovaTimeoutException){
                    mLogger.error(" getEtherNetInfo NovaTimeoutException :{}", e.printStackTrace())
                }


                checkState.netInfo!!.apState = ApState()
                if (checkState.netInfo!!.apState != null){
                    checkState.netInfo!!.apState!!.enable = mWifiAp.isApEnable()
                    // The AP account is fetched once per field. A null account throws at the
                    // assertion and ends the check in the outer catch.
                    checkState.netInfo!!.apState!!.channelId = mWifiAp.getApAccount()!!.channelId
                    checkState.netInfo!!.apState!!.password = mWifiAp.getApAccount()!!.password
                    checkState.netInfo!!.apState!!.ssid = mWifiAp.getApAccount()!!.ssid()
                    checkState.netInfo!!.apState!!.suffix = mWifiAp.getApAccount()!!.suffix
                }

                //wifi status
                try {
                    checkState.netInfo!!.wifiState = WifiState()
                    if (checkState.netInfo!!.wifiState != null ) {
                        // Station state 0 is stored as "关闭" and 1 as "打开". Any other value leaves
                        // status unset.
                        when(mWifiStationApi.getStationState()){
                            0->{
                                checkState.netInfo!!.wifiState!!.status = "关闭"
                            }
                            1->{
                                checkState.netInfo!!.wifiState!!.status = "打开"
                            }
                            else -> {

                            }
                        }
                    }
                }catch (e: NovaException){
                    mLogger.error("wifi error: ",e)
                }

                checkState.netInfo!!.mobileDataState = MobileDataState()
                // 4G

                val ms = checkState.netInfo
                if (ms!!.mobileDataState != null ){
                try {
                    ms.mobileDataState!!.exist = mobileApi.isMobileModuleExist()
                    // Only the first element of the SIM result is used as simCardExist.
                    val exist = mobileApi.isSimCardExist().first
                    ms.mobileDataState!!.simCardExist = exist
                    val mobileInfo = mMobileNet.getMobileInfo()
                    // A missing mobile info or basic config falls back to mobileData = false and
                    // level = 0.
                    ms.mobileDataState!!.mobileData = mobileInfo?.basicConfigs?.isMobileData ?: false
                    ms.mobileDataState!!.level = mobileInfo?.basicConfigs?.level ?: 0
                }catch (e:NovaException){
                    mLogger.error(" mMobileNet NovaException :{}", e.printStackTrace())
                }
                }
            }
            // 网络 状态
            val connectivityManager = BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)as ConnectivityManager
            if (connectivityManager != null ){
                val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo

                // Only an active network whose detailed state is CONNECTED counts as online. A
                // missing or unconnected network is recorded as "NETWORK_NONE".
                if (networkInfo != null && networkInfo.detailedState != null && networkInfo.detailedState == NetworkInfo.DetailedState.CONNECTED ) {
                    mLogger.warn("network is CONNECTED")
                    val networkTypeName = networkInfo.typeName

                    mLogger.info("networkTypeName = $networkTypeName")
                    // The type name is matched ignoring case, so "wifi" and "WIFI" both give
                    // "WIFI". Any name other than the three listed gives "UNKNOWN".
                    when{
                        "MOBILE".equals(networkTypeName, ignoreCase = true) -> {
                            checkState.netInfo!!.networkType = "MOBILE"
                        }
                        "Ethernet".equals(networkTypeName, ignoreCase = true) -> {
                            checkState.netInfo!!.networkType = "ETHERNET"
                        }
                        "WIFI".equals(networkTypeName, ignoreCase = true) -> {
                            checkState.netInfo!!.networkType = "WIFI"
                        }
                        else -> {
                            checkState.netInfo!!.networkType = "UNKNOWN"
                        }
                    }
                } else  {
                    checkState.netInfo!!.networkType = "NETWORK_NONE"
                }
            }else{
                checkState.netInfo!!.networkType = "NETWORK_NONE"
            }


            // The cloud queries run only when the device has a network and the ping succeeds.
            // Because && short-circuits, no ping is sent when the type is "NETWORK_NONE".
            if (checkState.netInfo!!.networkType != "NETWORK_NONE" && netCheckApi.ping()){
                // Both services are registered as keys before either query starts, so the response
                // object knows about both before the first callBack arrives.
                multiCallBackResponse.registerCallBack(vnnoxService)
                multiCallBackResponse.registerCallBack(careApi)
                // This call has no local try; an exception here reaches the outer catch, which
                // answers under the vnnox key.
                vnnoxService.isBound(object : ResultCallBack<Boolean> {
                    override fun onCallBack(data: Boolean?, statusCode: Short, errorDetail: String?) {
                        mLogger.info("vnnox onCallBack data=" + data + ", errorDetail=" + errorDetail)
                        // A null answer from isBound makes no callBack for the vnnox key.
                        if (data != null) {
                            if (data) {
                                vnnoxService.getBoundInfo(object : ResultCallBack<BindInfo>{
                                    override fun onCallBack(
                                        data: BindInfo?,
                                        statusCode: Short,
                                        errorDetail: String?
                                    ) {
                                        // A null bind info leaves basicInfo.vnnox unset, but the
                                        // state is still delivered under the vnnox key.
                                        if (null != data){
                                            val bind = CloudBind()
                                            bind.setBind(true)
                                            bind.baseUrl = data.baseUrl
                                            bind.username = data.username
                                            basicInfo.vnnox = bind
                                        }
                                        // Each callback overwrites checkTimeEnd just before
                                        // delivering, so the end time reflects the moment of that
                                        // delivery.
                                        checkState.checkTimeEnd = TimeUtil.covertMillis2String(System.currentTimeMillis())
                                        multiCallBackResponse.callBack(vnnoxService, ResponseResult.success(checkState))
                                    }

                                })
                            } else {
                                val bind = CloudBind()
                                bind.setBind(false)
                                basicInfo.vnnox = bind
                                checkState.checkTimeEnd = TimeUtil.covertMillis2String(System.currentTimeMillis())
                                multiCallBackResponse.callBack(vnnoxService, ResponseResult.success(checkState))
                            }
                        }
                    }
                })
                try{
                    careApi.isBound(object : ResultCallBack<Boolean> {
                        override fun onCallBack(data: Boolean?, statusCode: Short, errorDetail: String?) {
                            val bind = CloudBind()
                            // A null answer leaves basicInfo.care unset, but the state is still
                            // delivered under the care key.
                            if (data != null) {
                                if (data) {
                                    bind.setBind(true)
                                    // The bound info is fetched once for the username and again
                                    // for the URL; either may end up null.
                                    bind.setUsername(careApi.getBoundInfo()?.username?:null)
                                    bind.setBaseUrl(careApi.getBoundInfo()?.url?:null)
                                } else {
                                    bind.setBind(false)
                                }
                                basicInfo.care = bind
                            }
                            checkState.checkTimeEnd = TimeUtil.covertMillis2String(System.currentTimeMillis())
                            multiCallBackResponse.callBack(careApi, ResponseResult.success(checkState))
                        }

                    })
                }catch (e:Exception){
                    // If isBound throws, care gets a default CloudBind and the state is still
                    // delivered under the care key, so that key is answered on this path too.
                    e.printStackTrace()
                    val bind = CloudBind()
                    basicInfo.care = bind
                    checkState.checkTimeEnd = TimeUtil.covertMillis2String(System.currentTimeMillis())
                    multiCallBackResponse.callBack(careApi, ResponseResult.success(checkState))
                }

            } else {
                // Offline path: careApi was never registered, so the state is delivered only under
                // the vnnox key.
                mLogger.info("无网络")
                checkState.checkTimeEnd = TimeUtil.covertMillis2String(System.currentTimeMillis())
                multiCallBackResponse.callBack(vnnoxService, ResponseResult.success(checkState))
            }
        }catch (e: Exception){
            mLogger.error("checkSelf exception: ", e)
            checkState.checkTimeEnd = TimeUtil.covertMillis2String(System.currentTimeMillis())
            multiCallBackResponse.callBack(vnnoxService, ResponseResult.success(checkState))
        }
    }
    /**
     * Returns true only when the canonical path of name lies under dir, which is checked by
     * walking its parents up to dir.
     */
    private fun isInsideDir(dir: String, name: String): Boolean {
        return try {
            // The canonical form resolves ".." and symbolic links, so "sub/../../x" cannot pass as
            // a name inside dir.
            val base = File(dir).canonicalFile
            var parent = File(base, name).canonicalFile.parentFile
            // For "a/b.gz" the parent is dir/a, and one step up reaches dir, so the result is
            // true. For "../x.gz" the walk passes the root, parent becomes null and the result is
            // false.
            while (parent != null && parent != base) {
                parent = parent.parentFile
            }
            parent != null
        } catch (e: java.io.IOException) {
            // A name that cannot be resolved to a canonical path is treated as outside the
            // directory.
            mLogger.error("clickcheck file name invalid: ", e)
            false
        }
    }

    private fun getCurrentTime(): TimeBean {
        val timeBean = TimeBean()
        timeBean.timeZone = timeService.getTimeZoneId()
        timeBean.utcTimeMillis = System.currentTimeMillis()
        // The offset is looked up for the zone read above and converted to Long.
        timeBean.offset = timeService.getGMTOffset(timeBean.timeZone).toLong()
        return timeBean
    }

    private fun uploadClickCheck2OSS(path:String,ossInfo: UploadFileOssInfo?,listener: ResultListener<UploadResponseInfo>?
    ){
        // An empty path calls onError(1, ...) without any upload attempt.
        if (path.isNotEmpty() ) {
            val screenShotFile = File(path)
            val responseInfo = UploadResponseInfo()
            val config = FileUploadConfig()
            config.setFile(screenShotFile)
            // The upload is attempted at most 3 times and sent as gzip, matching the file written
            // by clickCheck.
            config.setMaxUploadTimes(3)
            config.setMediaType("application/gzip")
            config.setDeleteAnyWay(true)
            config.setOssInfo(ossInfo)
            // The same responseInfo object is given to the config and later passed to onSuccess.
            config.setResponseInfo(responseInfo)
            // "200" is passed as the success action status for the storage upload.
            config.setSuccessActionStatus("200")
            config.setDeleteAnyWay(true)
            // The upload result is returned as a boolean, so this call blocks the current pool
            // thread until the attempts finish.
            val uploadResult = NvUploader.getInstance().uploadFileWithConfig(config)
            mLogger.info("uploadClickCheck2OSS uploadResult:$uploadResult")
            // 删除本地点检文件
            FileUtils.deleteFileOrDirectory(screenShotFile.absolutePath)
            if (uploadResult) {
                listener?.onSuccess(responseInfo)
            } else {
                // The failure code and message are read from the config's response info, not from
                // the local responseInfo variable.
                listener?.onError(
                    config.responseInfo.code, config.responseInfo.message
                )
            }
        } else {
            listener?.onError(1, "uploadScreenShot2OSS failed")
            mLogger.info("clickcheck failed, path is null")
        }
    }

    companion object{
        /**
         * Type key used for both the status and the history report of a self-check result.
         */
        const val TYPE_CLICK_CHECK = "ONE_KEY_SELF_CHECK"
    }
}
