/*
 * Exposes video-source resolution operations as ResponseResult calls, most of which forward to an
 * injected IVideoSourceService. Custom inside resolutions are validated here first. If the size is
 * missing from the service's support list, it is pushed to the display through VndkManager before
 * being applied. Calculating a recommended resolution with immediate setup, and changing
 * resolution adaptation, both reset or save display state and then reboot the device one second
 * later on GlobalScope, so the success result returns before the reboot. The only mutable state is
 * the tempWidth/tempHeight pair written by calculateRecommendedResolution.
 */
package nova.android.videosourcecontroller

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.ValueBean
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.rebootservice.external.api.RebootApi
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.android.videosourceservice.external.bean.CustomDisplayBean
import nova.android.videosourceservice.external.bean.DisplayModeBean
import nova.android.videosourceservice.external.bean.EdidInfo
import nova.android.videosourceservice.external.bean.SetCustomResolutionBean
import nova.system.sdk.inter.vndk.VndkManager
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean

class VideoSourceResolutionLoController{

    private val mLogger = LoggerManager.getRunningLogger("VideoSourceResolutionLoController")
    /**
     * Kept only from calls with immediatelySetUp false. Without such a call both stay 0.
     */
    private var tempWidth:Int = 0
    private var tempHeight:Int = 0

    @Autowired(name = ISharedPreference.Service_NAME)
    lateinit var db: ISharedPreference

    @Autowired(name = IVideoSourceService.SERVICE_NAME)
    lateinit var mVideoSource: IVideoSourceService
    @Autowired(name = RebootApi.SERVICE_NAME)
    lateinit var rebootApi: RebootApi

    @Autowired(name = IPlayerApi.PLAY_DEVICE)
    lateinit var playerApi:IPlayerApi

    @Autowired(name = IRotationApi.SERVICE_NAME)
    lateinit var rotationApi:IRotationApi

    private val ONE_SECOND = 1000L

    /**
     * Fills the lateinit services below; if one is left unset, its first use throws
     * UninitializedPropertyAccessException.
     */
    init{
        NRouter.getInstance().inject(this)
    }

    /**
     * Codes matched against the first element of the pair returned by the service's
     * calculateRecommendedResolution.
     */
    companion object{
        const val ERROR_OVERLOAD = -1
        const val PARAMETER_ILLEGAL = -2
        const val SUCCEE = 1
    }

    //获取edid信息
    fun getHDMIResolutionFromEDID(): ResponseResult {
        return ResponseResult.success(mVideoSource.getHDMIResolutionFromEDID())
    }

    //设置EDID信息
    fun setHDMIResolutionToEDID(edidInfo: EdidInfo?, source: Source): ResponseResult {
        // A null edidInfo returns invalidParams without calling the service.
        return edidInfo?.let {
            mVideoSource.setHDMIResolutionToEDID(it)
            ResponseResult.success()
        } ?: ResponseResult.invalidParams("param is null")
    }

    fun getSupportResolution(displayModeBean: DisplayModeBean): ResponseResult {
        return ResponseResult.success(mVideoSource.getInsideSupportResolutions(displayModeBean))
    }

    fun setInsideResolution(displayModeBean: DisplayModeBean): ResponseResult {
        mVideoSource.setInsideResolution(displayModeBean)
        return ResponseResult.success()
    }

    fun getInsideCurrentResolution(displayModeBean: DisplayModeBean): ResponseResult {
        return ResponseResult.success(mVideoSource.getInsideCurrentResolution(displayModeBean))
    }

    fun setInsideCustomResolution(customDisplayBean: CustomDisplayBean?): ResponseResult {
        customDisplayBean?.let { customDisplayBean1->
            //检测宽高限制
            if(customDisplayBean1.width !in (480..4096)){
                throw NovaInvalidParamsException("width not between 480 and 4096")
            }else if(customDisplayBean1.width % 16 != 0){
                throw NovaInvalidParamsException("16 is not divisible by width")
            }else if(customDisplayBean1.height !in (480..4096)){
                throw NovaInvalidParamsException("height not between 480 and 4096")
            }else if((customDisplayBean1.width + 6)*(customDisplayBean1.height +6)>=2500000){
                throw NovaInvalidParamsException("(width + 6) * (height + 6) more than 2500000")
            }

            val displayModeBean = DisplayModeBean(1)
            // The refresh rate is always 60, e.g. 1920x1080 becomes "1920x1080p-60", which must
            // equal a support-list value exactly to count as supported.
            displayModeBean.resolutionValue = "${customDisplayBean1.width}x${customDisplayBean1.height}p-60"

            //检测分辨率是否在支持列表内
            var isSupport = false
            val supportList = mVideoSource.getInsideSupportResolutions(displayModeBean).result
            supportList?.forEach {
                if (it.value.equals(displayModeBean.resolutionValue)) isSupport = true
            }
            // If the service returns no list, the custom-resolution step is skipped and the mode
            // is applied directly.
            if (supportList != null && !isSupport){
                mLogger.debug("custom resolution not in the support list")
                VndkManager.getDisplay()
                    .setCustomResolution(customDisplayBean1.width!!,customDisplayBean1.height,true)
            } else {
                mLogger.debug("custom resolution including resolution")
            }
            // Runs in both branches, so the mode is applied whether or not it was already
            // supported.
            mVideoSource.setInsideResolution(displayModeBean)
        } ?: throw NovaInvalidParamsException("param is null")
        return ResponseResult.success()
    }

    //获取HDMI输出是否启用
    fun getHdmiOutEnable(): ResponseResult {
        // Maps the service's boolean to 1 or 0 inside a ValueBean.
        val flag = if (mVideoSource.hdmiOutEnable()){
            1
        }else{
            0
        }
        return ResponseResult.success(ValueBean(flag))
    }

    //设置HDMI输出是否启用
    fun setHdmiOutEnable(enable: ValueBean<Int>): ResponseResult {
        // Only 1 enables output; any other value, including 0 or 2, disables it.
        when(enable.value){
            1->{
                mVideoSource.setHdmiOutEnable(true)
            }
            else->{
                mVideoSource.setHdmiOutEnable(false)
            }
        }
        return ResponseResult.success()
    }

    /**
     * 计算推荐的EDID
     */
    fun calculateRecommendedResolution(customDisplayBean: SetCustomResolutionBean):ResponseResult{
        // The service call comes first, so the size below is stored even when the result is an
        // error code.
        val mVideoSourceResolutionDataBean = mVideoSource.calculateRecommendedResolution(customDisplayBean)
        if (!customDisplayBean.immediatelySetUp){
            tempWidth = customDisplayBean.width
            tempHeight = customDisplayBean.height
        }
        // ERROR_OVERLOAD returns error 66, with the pair's second formatted as width×height p-rate
        // as the message. PARAMETER_ILLEGAL returns error 3. Any other unknown code returns a
        // plain error.
        return when(mVideoSourceResolutionDataBean.first){
            ERROR_OVERLOAD -> {
                mVideoSourceResolutionDataBean.second.let {
                    ResponseResult.error(66,"${it.width}×${it.height}p-${it.rate}")
                }
            }
            PARAMETER_ILLEGAL ->{
                ResponseResult.error(3,"The resolution parameter entered is illegal")
            }
            SUCCEE ->{
                // Without immediatelySetUp, nothing is saved or applied. The calculated bean is
                // just returned.
                if (customDisplayBean.immediatelySetUp) {
                    //LCB2K和LCB4K设备设置displayInfo配置
                    if (ConfigurationManager.isDeviceMatch(DeviceType.LCB2K) || ConfigurationManager.isDeviceMatch(
                            DeviceType.LCB4K
                        )
                    ) {
                        try {
                            // Uses this request's size, the same one saved below. A failure here
                            // is only logged, so the reboot below still happens.
                            rotationApi.setScreenDisplay(EdidStatusBean(height =  customDisplayBean.height, width =  customDisplayBean.width))
                        }catch (e:Exception){
                            mLogger.error( "setDisplayInfo: $e")
                        }
                    }
                    // The coroutine saves the bean, waits one second and then reboots, while the
                    // success result below returns at once. The save always happens before the
                    // reboot.
                    GlobalScope.launch {
                        val refreshEdidStatusBean = EdidStatusBean()
                        refreshEdidStatusBean.height = customDisplayBean.height
                        refreshEdidStatusBean.width = customDisplayBean.width
                        refreshEdidStatusBean.rate = customDisplayBean.rate
                        mVideoSource.saveRefreshEdidStatusBean(refreshEdidStatusBean)
                        delay(ONE_SECOND)
                        mLogger.info("custom resolution reboot")
                        rebootApi.reboot(Source(Source.TYPE_NOVA, Source.PLATFORM_SELF), "CALCULATE_RECOMMENDED_RESOLUTION")
                    }
                } else {
                    mLogger.warn("custom resolution not in the support list")
                }
                // Both the immediate and deferred paths return the calculated bean.
                ResponseResult.success(mVideoSourceResolutionDataBean.second)
            }
            else -> {ResponseResult.error()}
        }
    }



    fun setResolutionAdaptation(mode: ValueBean<Int>):ResponseResult{
        // If the service rejects the mode, nothing is cleared and no reboot is scheduled.
        return if (mVideoSource.setResolutionAdaptation(mode.value)) {
            // Clears the player size, the saved refresh EDID bean and the screen display override
            // before the reboot. An exception from setScreenDisplay here is not caught, so it
            // would skip the reboot.
            playerApi.clearPlaySize()
            mVideoSource.cleanRefreshEdidStatusBean()
            rotationApi.setScreenDisplay(null)
            GlobalScope.launch {
                delay(ONE_SECOND)
                mLogger.info("setResolutionAdaptation reboot")
                rebootApi.reboot(Source(Source.TYPE_NOVA, Source.PLATFORM_SELF), "CALCULATE_SET_RESOLUTION_ADAPTATION")
            }
            return ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

    fun getResolutionAdaptation():ResponseResult{
        // Wraps the service's current adaptation mode in a ValueBean.
        return ResponseResult.success(ValueBean(mVideoSource.getResolutionAdaptation()))
    }
}
