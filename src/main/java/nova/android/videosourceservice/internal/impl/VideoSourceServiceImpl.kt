/*
 * Switches the screen between video source 0 and 1, runs time-based switching policies and an
 * hdmi-first mode, and sets view offsets, scaling and the resolutions of both sources. Persisted
 * state and job scheduling are delegated to VideoSourceManager, while the display hardware is
 * reached through VndkManager.getDisplay(). A policy is replaced in a fixed order:
 * setVideoSourcePolicy cancels the cron jobs of the stored policy, stores the new one, then
 * startVideoSourcePolicy applies its nearest condition and schedules one job per condition.
 * Enabling hdmi-first disables an enabled policy, and storing an enabled policy turns hdmi-first
 * off.
 */
package nova.android.videosourceservice.internal.impl

import android.content.Context
import android.graphics.Point
import android.os.Build
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.ValueBean
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.hardwarelibrary.external.api.ISenderManager
import nova.android.hwprocessorcomponent.external.api.IEdidSpace
import nova.android.jobschedulercomponent.QuartzManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi
import nova.android.syssettingcomponent.external.api.ISysSettingVideoSourceApi
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.StringUtil
import nova.android.toolscomponent.TimeUtil
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.android.videosourceservice.external.bean.CustomDisplayBean
import nova.android.videosourceservice.external.bean.DisplayModeBean
import nova.android.videosourceservice.external.bean.EdidInfo
import nova.android.videosourceservice.external.bean.ReportVideoSourceBean
import nova.android.videosourceservice.external.bean.ResolutionBean
import nova.android.videosourceservice.external.bean.SetCustomResolutionBean
import nova.android.videosourceservice.external.bean.VideoSourcePolicy
import nova.android.videosourceservice.internal.contract.ResolutionChangedDispatcher
import nova.android.videosourceservice.internal.contract.VideoSourceManager
import nova.android.videosourceservice.internal.contract.VideoSourcePolicyJob
import nova.system.sdk.inter.vndk.VndkManager
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean
import nova.system.sdk.inter.vndk.util.DisplayUtils

class VideoSourceServiceImpl :IVideoSourceService{

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("VideoSourceServiceImpl")

    //界面显示
    lateinit var mSenderManager :ISenderManager

    //硬件参数
    lateinit var mSysSettingFile : ISysSettingFileOperateApi

    //软件参数
    lateinit var sp : ISharedPreference

    /**
     * Receives the new width and height after a resolution change, but only when the changed
     * channel is the active video source.
     */
    lateinit var mIEdidSpace : IEdidSpace

    /**
     * Holds the saved screen position, which getVideoSourceOffset prefers over the sender's live
     * offsets.
     */
    lateinit var mSoftSpace : ISoftSpace

    lateinit var mSysSettingVideoApi :ISysSettingVideoSourceApi

    /**
     * Preference key under which the last successfully applied inside resolution is stored as
     * JSON.
     */
    private val KEY_SCREEN_VIDEOSOURCE = "KEY_SCREEN_VIDEOSOURCE"

    /**
     * Fills the lateinit fields through NRouter; reading one that was never injected throws
     * UninitializedPropertyAccessException.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    override fun init(context: Context) {

    }

    /**
     * Only sources 0 and 1 are accepted; any other value throws before state is touched.
     */
    override fun setVideoSource(videoSource: Int, source: Source?, orderId: Long, isSaveToDb :Boolean) {
        if (videoSource != 0 && videoSource != 1) {
            throw NovaInvalidParamsException("video source $videoSource is invalid")
        } else {
            //SDK 22 上即使信号源相同也重新设置
            if (videoSource != VideoSourceManager.videoSource() || !isSaveToDb || Build.VERSION.SDK_INT == 22) {
                val timestamp = TimeUtil.getCurrentTimestamp()
                VideoSourceManager.saveVideoSource(videoSource, isSaveToDb)
                // The switch is recorded as manual with the given source and orderId, using the
                // timestamp taken before saving.
                VideoSourceManager.reportVideoSourceStatusAndHistory(
                    ReportVideoSourceBean(videoSource),
                    timestamp,
                    0,
                    "VIDEO_SOURCE_SWITCH_MANUAL",
                    source, orderId
                )
            } else {
                mLogger.info("current video source is already $videoSource, please not repeat operate")
            }
        }
    }

    override fun getVideoSource(): Int  = VideoSourceManager.videoSource()


    /**
     * @return 时间信号源的切换策略
     */
    override fun getVideoSourcePolicy(): VideoSourcePolicy? = VideoSourceManager.getPolicy()

    /**
     * 启动时间信号源的切换策略
     */
    @Throws(NovaUnsupportedException::class)
    override fun startVideoSourcePolicy() {
        val policy = getVideoSourcePolicy()
        // A disabled policy, or one without conditions, starts nothing.
        var validPolicy = policy?.takeIf { it.enable == true && !it.conditions.isNullOrEmpty() }
        validPolicy?.let {
            // Applies the condition nearest to now immediately, so the screen matches the schedule
            // without waiting for the next cron fire.
            VideoSourceManager.getNearestPolicyCondition(it)?.let { condition ->
                mLogger.debug("startVideoSourcePolicy: nearest condition: ${JsonUtil.toJsonString(condition)}")
                setVideoSource(condition.source, it.source, it.orderId)
            }
            val conditions = it.conditions
            // Each condition is registered as a job; existing jobs are not cancelled here, so
            // cancelVideoSourcePolicy has to run first.
            conditions?.forEach { condition ->
                VideoSourceManager.addVideoSourceJob(condition, VideoSourcePolicyJob::class.java)
            }
        }
    }

    /**
     * 1. 取消时间信号源的切换策略
     * 2. 可配合 startVideoSourcePolicy() 使用 在修改定时策略后直接生效
     */
    override fun cancelVideoSourcePolicy() {
        // Reads the currently stored policy, so it must run before setPolicy replaces it, or the
        // old cron jobs would stay scheduled.
        val policy = getVideoSourcePolicy()
        val conditions = policy?.conditions
        conditions?.forEach {
            // Conditions without a cron expression were never scheduled and are skipped.
            it.cron?.let { cron ->
                mLogger.info("video source ${it.source} cron $cron is cancel")
                QuartzManager.cancelJob(cron, "VIDEO_SOURCE_SWITCH")
            }
        }
    }

    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    override fun setVideoSourcePolicy(policy: VideoSourcePolicy?, source: Source?) {
        if (null == policy) {
            throw NovaInvalidParamsException("screen power policy is null")
        }
        // An enabled policy and hdmi-first exclude each other, so hdmi-first is switched off
        // first.
        if(policy.enable && isHdmiFirst()){
            mLogger.info("setVideoSourcePolicy: close hdmi first because set new policy")
            setHdmiFirst(false, source)
        }
        cancelVideoSourcePolicy()
        VideoSourceManager.setPolicy(policy)
        startVideoSourcePolicy()
        // The policy is reported only when the policy's source or the caller's source is marked as
        // not from the cloud and the policy has conditions. For example, both sources from the
        // cloud means no report.
        policy.takeIf {
            (policy.source?.isFromCloud == false) || (source?.isFromCloud == false)
        }?.takeIf { !it.conditions.isNullOrEmpty() }?.let {
            VideoSourceManager.reportPolicy(policy)
        }
    }

    /**
     * 设置view偏移量
     * @param offsetX left方向偏移量，比如黑边为2，right方向为(2 + offsetX)
     * @param offsetY top方向偏移量，比如黑边为2，bottom方向为(2 + offsetY)
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    override fun setVideoSourceOffset(offsetX: Int, offsetY: Int) {
        val videoSourceOffset = getVideoSourceOffset()
        // Offsets equal to the current ones cause no hardware write and no save.
        if(videoSourceOffset.x != offsetX || videoSourceOffset.y != offsetY) {
            mSenderManager.setOffsetX(offsetX)
            mSenderManager.setOffsetY(offsetY)
            //坐标实时同步到界面
            mSenderManager.solidity()
            mSoftSpace.saveScreenPosition(offsetX, offsetY)
        }
    }

    /**
     * 获取view偏移量
     */
    override fun getVideoSourceOffset(): Point {
        // Falls back to the sender's live offsets when no position has been saved.
        return mSoftSpace.getScreenPosition() ?: Point(mSenderManager.offsetX,mSenderManager.offsetY)
    }

    /**
     * 设置hdmi优先
     */
    @Throws(NovaTimeoutException::class, NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    override fun setHdmiFirst(isFirst: Boolean, source: Source?) {
        // The flag is written only when it changes; turning hdmi-first off only stores the flag.
        if (this.isHdmiFirst() != isFirst) {
            VideoSourceManager.setHdmiFirst(isFirst)
        }
        if (isFirst) {
            // With hdmi-first, source 1 is chosen when HDMI is connected, otherwise source 0.
            if (hdmiOutEnable()) {
                setVideoSource(1, source)
            } else {
                setVideoSource(0, source)
            }
            getVideoSourcePolicy()?.takeIf {it.enable}?.apply{
                // enable is cleared before calling setVideoSourcePolicy, so that call does not
                // switch hdmi-first back off and the two methods do not recurse.
                enable = false
                setVideoSourcePolicy(this)
                mLogger.info("setHdmiFirst: close policy because set hdmi first")
            }
        }

    }

    /**
     * @return hdmi优先状态
     */
    override fun isHdmiFirst() = VideoSourceManager.isHdmiFirst()

    /**
     * 设置画面缩放
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    override fun setScale(scale: Boolean, isChangedDbState: Boolean) {
        VideoSourceManager.videoScale(scale, isChangedDbState)
    }

    /**
     * @return 画面缩放状态
     */
    override fun isScale() = VideoSourceManager.isScale()

    /**
     * @return 内显是否连接
     */
    override fun hdmiOutEnable(): Boolean = (VndkManager.getDisplay().getHDMIConnectStatus() == 1)

    override fun setHdmiOutEnable(enable: Boolean) {

        VndkManager.getDisplay().setHDMIOutEnable(enable)
    }

    @Throws(NovaUnsupportedException::class)
    override fun setHDMIResolutionToEDID(edidInfo: EdidInfo) {
        // Channel 1 is the same channel that getVideoSource reports as 1. When the display returns
        // no current source, the method does nothing.
        val systemSource = VndkManager.getDisplay().getSystemSource(1)
        if (systemSource != null) {
            // Only width and height are compared: 1920x1080 at 50 requested over 1920x1080 at 60
            // returns without changing the rate.
            if (systemSource.width == edidInfo.width && systemSource.height == edidInfo.height) {
                mLogger.info("equals current resolution, not changed, width = ${systemSource.width}, height = ${systemSource.height}")
                return
            }
            // EdidStatusBean takes height before width.
            VndkManager.getDisplay().setSystemSource(
                1,
                EdidStatusBean(edidInfo.height, edidInfo.width, edidInfo.fieldRate)
            )
            // Reapplies the current scale to the new resolution without changing the stored scale
            // state.
            setScale(isScale(), false)
            if (getVideoSource() == 1) {
                mIEdidSpace.updateEdidBufferForLct(edidInfo.width, edidInfo.height)
            }
            ResolutionChangedDispatcher.dispatch(1, edidInfo.width to edidInfo.height, true)
        }
    }

    /**
     * Fields stay at EdidInfo's defaults when the display reports no source on channel 1.
     */
    override fun getHDMIResolutionFromEDID(): EdidInfo {
        val edidInfo = EdidInfo()
        val systemSource = VndkManager.getDisplay().getSystemSource(1)
        if (systemSource != null) {
            edidInfo.width = systemSource.width
            edidInfo.height = systemSource.height
            edidInfo.fieldRate = systemSource.rate
        }
        return edidInfo
    }

    @Throws(NovaTimeoutException::class)
    override fun getInsideSupportResolutions(displayMode: DisplayModeBean): ResolutionBean {
        val resolutionBean = ResolutionBean()

        // Each resolution string is wrapped in a ValueBean; result stays null when the display
        // returns no list.
        val outOfDateResult = VndkManager.getDisplay().getSourceList()
        val result : MutableList<ValueBean<String>>? = outOfDateResult?.map { ValueBean(it) }?.toMutableList()
        resolutionBean.result = result
        return resolutionBean
    }

    override fun getInsideCurrentResolution(displayMode: DisplayModeBean): ValueBean<String> {
        // LCD devices overwrite the caller's displayMode with 4, and the caller sees the change.
        if(ConfigurationManager.isDeviceMatch(DeviceType.LCD)){
            displayMode.displayMode = 4
        }

        val result = VndkManager.getDisplay().getSystemSource(0)

        return ValueBean(DisplayUtils.getSource(result))
    }

    @Throws(NovaTimeoutException::class)
    override fun setInsideResolution(displayMode: DisplayModeBean) {
        val resolutionValue = displayMode.resolutionValue

        // Null and empty values are rejected before parsing.
        if (resolutionValue.isNullOrEmpty()) {
            throw NovaInvalidParamsException("resolutionValue is empty")
        }
        // A value that DisplayUtils cannot turn into an EdidStatusBean makes the method return
        // without changes.
        val edidStatusBean: EdidStatusBean? = DisplayUtils.getEdidStatusBean(displayMode.resolutionValue!!)

        edidStatusBean?.also {
            val result: Boolean = VndkManager.getDisplay().setSystemSource(0, it)

            // Persisted only when setSystemSource reports success; the EDID update and dispatch
            // below run in either case.
            if (result) {
                saveRefreshEdidStatusBean(it)
            }else{
                mLogger.error("setSystemSource FAILED , result = $result")
            }

            val size = it.width to it.height
            // Channel 0 matches video source 0, so the EDID buffer follows only when that source
            // is active.
            if(getVideoSource() == 0){
                mIEdidSpace.updateEdidBufferForLct(size.first, size.second)
            }

            //分发分辨真实变更事件给需要的组件
            ResolutionChangedDispatcher.dispatch(0, size, true)
        }
    }



    override fun setVideoSourceOutputMode(mode: Int) {
        // The mode is stored before it is sent to the display.
        VideoSourceManager.setVideoSourceOutputModeToDb(mode)
        VndkManager.getDisplay().setHDMIOutModule(mode)
    }

    override fun getVideoSourceOutputMode(): Int {
        return VideoSourceManager.getVideoSourceOutputModeFromDb()
    }

    override fun isVideoResolutionValid(): Boolean {
        return VideoSourceManager.isVideoResolutionValid()
    }

    override fun getResolutionWidth(): Int {
        return VideoSourceManager.getResolutionWidth()
    }

    override fun getResolutionHeight(): Int {
        return VideoSourceManager.getResolutionHeight()
    }

    override fun disableVideoSourceSwitch(disable: Boolean) {
        VideoSourceManager.setDisableState(disable)
    }

    override fun calculateRecommendedResolution(bean : SetCustomResolutionBean): Pair<Int, CustomDisplayBean> {
        // Passes immediatelySetUp to the display; a null answer throws NovaNullException.
        val customResolution = VndkManager.getDisplay().setCustomResolution(bean.width,bean.height,bean.immediatelySetUp)
            ?: throw NovaNullException("customResolution result is invalid")
        mLogger.info("calculateRecommendedResolution result status = ${customResolution.status}, resolution width = ${customResolution.width}, height = ${customResolution.height}, rate = ${customResolution.rate}")
        val result = customResolution.status
        val customResolutionBean = CustomDisplayBean()
        customResolutionBean.rate = customResolution.rate
        customResolutionBean.width = customResolution.width
        customResolutionBean.height = customResolution.height
        // Returns the display's status as first and the recommended width, height and rate as
        // second.
        return result to customResolutionBean
    }

    override fun saveRefreshEdidStatusBean(bean: EdidStatusBean?) {
        mLogger.info("savaEdidStatusBean str bean\uff1a$bean ")
        // Saves only when serialization yields a string, replacing any earlier value under the
        // key.
        JsonUtil.toJsonString(bean)?.let{
            sp.saveString(KEY_SCREEN_VIDEOSOURCE, it)
        }
    }

    override fun getEdidStatusBean(): EdidStatusBean? {
        // A missing key reads as an empty string, which is returned as null.
        val str = sp.getString(KEY_SCREEN_VIDEOSOURCE,"")

        return if (!StringUtil.isEmpty(str)) {
            JsonUtil.fromJson(str,EdidStatusBean::class.java)
        } else {
            mLogger.error("getRotationBean str isEmpty ")
            null
        }
    }

    override fun cleanRefreshEdidStatusBean(bean : EdidStatusBean?) {
        mLogger.info("cleanRefreshEdidStatusBean")

        // After removal, getEdidStatusBean returns null until a resolution is saved again.
        sp.remove(KEY_SCREEN_VIDEOSOURCE)
    }

    override fun setResolutionAdaptation(mode: Int): Boolean {
        // Only ADAPTIVE_MODE (2) is accepted here; any other mode throws NovaException with code
        // 2.
        if(mode != ADAPTIVE_MODE){
            throw NovaException(2, "mode = $mode , is wrong type")
        }
        var result = VndkManager.getDisplay().setResolutionAdaptation(mode)
        mLogger.info("setResolutionAdaptation result = $result")

        // Any display result other than -1 counts as success.
        return result != -1
    }

    override fun getResolutionAdaptation(): Int {
        val result = VndkManager.getDisplay().getResolutionAdaptation()
        // Only 1 and 2 are valid, matching CUSTOM_MODE and ADAPTIVE_MODE. A display result of 0 or
        // 3 throws NovaException with code 2.
        if(result <1 || result >2){
            throw NovaException(2, "mode = $result , is wrong type")
        }
        return result
    }

    companion object{
        const val SUCCEE = 1

        private const val CUSTOM_MODE = 1
        private const val ADAPTIVE_MODE = 2
    }
}
