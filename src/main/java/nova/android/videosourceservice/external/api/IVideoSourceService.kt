/*
 * Declares the provider contract for the video output service. It covers switching between the
 * internal display and HDMI, reading resolution, offset and output mode, and managing EDID data.
 * It also covers internal resolutions, custom resolution calculation, scaling and switch policies.
 * Setters that take a Source default it to null. The @Throws annotations declare failure types for
 * Java callers, and Kotlin callers get no compile-time check from them.
 */
package nova.android.videosourceservice.external.api

import android.graphics.Point
import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.ValueBean
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.videosourceservice.external.bean.CustomDisplayBean
import nova.android.videosourceservice.external.bean.DisplayModeBean
import nova.android.videosourceservice.external.bean.EdidInfo
import nova.android.videosourceservice.external.bean.ResolutionBean
import nova.android.videosourceservice.external.bean.SetCustomResolutionBean
import nova.android.videosourceservice.external.bean.VideoSourcePolicy
import nova.system.sdk.inter.vndk.external.bean.EdidStatusBean

/**
 * 功能：视频源服务api
 */
interface IVideoSourceService : IProvider {
    companion object {
        /**
         * The value equals the interface's fully qualified name, so it matches
         * IVideoSourceService::class.qualifiedName only while the package and the interface name
         * stay unchanged.
         */
        const val SERVICE_NAME = "nova.android.videosourceservice.external.api.IVideoSourceService"
    }


    /**
     * SOURCE retention drops this marker at compile time, so it only documents that getVideoSource
     * returns a video source code and has no effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class VideoSourceRange

    //设置视频源  source: 请求来源
    @Throws(NovaInvalidParamsException::class, NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    fun setVideoSource(videoSource: Int, source: Source? = null, orderId: Long = -1, isSaveToDb: Boolean = true)

    //获取当前视频源输出的状态
    @VideoSourceRange
    fun getVideoSource(): Int

    //获取视频分辨率宽度
    fun getResolutionWidth(): Int

    //获取视频分辨率高度
    fun getResolutionHeight(): Int

    //获取视频输出偏移
    fun getVideoSourceOffset(): Point

    //设置视频输出偏移
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    fun setVideoSourceOffset(offsetX: Int, offsetY: Int)

    //设置视频输出模式
    @Throws(NovaTimeoutException::class)
    fun setVideoSourceOutputMode(mode: Int)

    //获取视频输出模式
    fun getVideoSourceOutputMode(): Int

    //设置HDMI 显示的数据结构
    @Throws(NovaUnsupportedException::class)
    fun setHDMIResolutionToEDID(bean: EdidInfo)

    //返回HDMI 显示的数据结构
    fun getHDMIResolutionFromEDID(): EdidInfo

    //开启视频源策略
    @Throws(NovaUnsupportedException::class)
    fun startVideoSourcePolicy()

    //关闭视频源策略
    fun cancelVideoSourcePolicy()

    //HDMI输出接口是否开启
    fun hdmiOutEnable(): Boolean

    //设置HDMI输出接口
    fun setHdmiOutEnable(enable: Boolean)

    //是否HDMI优先
    fun isHdmiFirst(): Boolean

    //设置HDMI优先
    @Throws(NovaTimeoutException::class, NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    fun setHdmiFirst(isFirst: Boolean, source: Source? = null)

    /**
     * 获取视频源内部输出当前支持的分辨率
     * @return 当前支持的分辨率与当前分辨率列表
     */
    @Throws(NovaTimeoutException::class)
    fun getInsideSupportResolutions(displayModeBean: DisplayModeBean): ResolutionBean

    /**
     * It takes the same DisplayModeBean as getInsideSupportResolutions, but its result may be null
     * and it declares no exceptions.
     */
    fun getInsideCurrentResolution(displayMode: DisplayModeBean): ValueBean<String>?

    @Throws(NovaTimeoutException::class)
    fun setInsideResolution(displayModeBean: DisplayModeBean)

    /**
     * 计算最佳自定义分辨率
     * @param bean 定制化分辨率信息
     */
    @Throws(NovaNullException::class)
    fun calculateRecommendedResolution(bean: SetCustomResolutionBean):
            Pair<Int, CustomDisplayBean>

    // 设置hdmi和lcd的显示比例
    fun setResolutionAdaptation(adaptationMode: Int): Boolean

    /**
     * Reads the mode given to setResolutionAdaptation, whose Boolean result reports whether the
     * setting succeeded.
     */
    fun getResolutionAdaptation(): Int

    /**
     * The policy may be null on both read and write, and setVideoSourcePolicy accepts an optional
     * Source in the same way as setVideoSource and setHdmiFirst.
     */
    @Throws(NovaThirdProtocolRequestException::class)
    fun getVideoSourcePolicy(): VideoSourcePolicy?
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    fun setVideoSourcePolicy(bean: VideoSourcePolicy?, source: Source? = null)
    /**
     * inDb defaults to true, matching the isSaveToDb default of setVideoSource, and isScale is the
     * paired getter.
     */
    @Throws(NovaThirdProtocolRequestException::class, NovaUnsupportedException::class)
    fun setScale(isScale: Boolean, inDb: Boolean = true)
    fun isScale(): Boolean
    fun getEdidStatusBean(): EdidStatusBean?
    fun cleanRefreshEdidStatusBean(bean: EdidStatusBean? = null)
    /**
     * Both refresh methods default bean to null, so callers may invoke them without a status
     * object.
     */
    fun saveRefreshEdidStatusBean(bean: EdidStatusBean? = null)

    fun disableVideoSourceSwitch(disable: Boolean)
    fun isVideoResolutionValid(): Boolean
}
