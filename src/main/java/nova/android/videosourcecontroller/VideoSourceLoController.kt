package nova.android.videosourcecontroller

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.videosourceservice.external.api.IVideoSourceService
import nova.android.videosourceservice.external.bean.CurrentSourceOutBean
import nova.android.videosourceservice.external.bean.ReportVideoSourceBean
import nova.android.videosourceservice.external.bean.VideoControlInfo
import nova.android.videosourceservice.external.bean.VideoSourceBean
import nova.android.videosourceservice.external.bean.VideoSourcePolicy

class VideoSourceLoController {

    /**
     * Every method below calls through this lateinit field, so reading it before it has been
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mVideoSource : IVideoSourceService

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 【旧协议】设置视频源信息
     * videoMode: 0 = HDMI 优先, 1 = 指定视频源, 2 = 联动
     */
    fun setVideoSourceInfoByOldProtocol(videoSourceInfo: VideoControlInfo, source: Source): ResponseResult {
        // A videoMode other than 0, 1 or 2 matches no branch, so only the scale and offset below
        // are applied.
        when (videoSourceInfo.videoMode) {
            0 -> {
                mVideoSource.setHdmiFirst(true, source)
            }
            1 -> {
                val videoSource = videoSourceInfo.videoSource
                // The request's own source wins when it is non-null; otherwise the caller's source
                // is passed on.
                mVideoSource.setVideoSource(videoSource, videoSourceInfo.source?:source, videoSourceInfo.orderId)
                // Mode 1 disables any stored linkage policy and turns HDMI-first off. This matches
                // the read-back in getVideoSourceInfoByOldProtocol, where HDMI-first off with no
                // enabled policy reports mode 1.
                val videoSourcePolicy = mVideoSource.getVideoSourcePolicy()
                if (videoSourcePolicy != null) {
                    videoSourcePolicy.enable = false
                    mVideoSource.setVideoSourcePolicy(videoSourcePolicy, source)
                }
                if (mVideoSource.isHdmiFirst()) {
                    mVideoSource.setHdmiFirst(false, source)
                }
            }
            2 -> {
                // Linkage is stored as a new policy with enable set to true, using the request's
                // conditions. HDMI-first is left as it is here.
                val videoSourcePolicy = VideoSourcePolicy(true, source = videoSourceInfo.source?:source, conditions = videoSourceInfo.conditions)
                mVideoSource.setVideoSourcePolicy(videoSourcePolicy)
            }
        }

        // Scale and offset are written in every mode, including unknown ones.
        mVideoSource.setScale(videoSourceInfo.isScale)
        mVideoSource.setVideoSourceOffset(videoSourceInfo.offsetX, videoSourceInfo.offsetY)
        return ResponseResult.success()
    }

    /**
     * 【旧协议】获取视频源当前状态
     */
    fun getVideoSourceInfoByOldProtocol(): ResponseResult {
        // HDMI-first on yields 0 whatever the policy. HDMI-first off yields 2 when the policy is
        // enabled, and 1 when the policy is null or disabled.
        var videoMode = 0
        val policy = mVideoSource.getVideoSourcePolicy()
        if (!mVideoSource.isHdmiFirst()) {
            videoMode = 1
            if (policy?.enable == true) {
                videoMode = 2
            }
        }

        val videoSourceInfo = VideoControlInfo().apply {
            this.videoMode = videoMode
            videoSource = mVideoSource.getVideoSource()
            isScale = mVideoSource.isScale()
            // Inside this apply, this is the returned offset object, and its x and y are copied
            // into the info's offsetX and offsetY.
            mVideoSource.getVideoSourceOffset().apply {
                offsetX = this.x
                offsetY = this.y
            }
            // Stays null when no policy is stored.
            conditions = policy?.conditions
        }

        return ResponseResult.success(videoSourceInfo)
    }

    /**
     * 查询当前视频源
     */
    fun getVideoSource(orderId: OrderIdBean): ResponseResult {
        val reportVideoSourceBean = mVideoSource.getVideoSource().let {
            ReportVideoSourceBean(it)
        }
        // The request's orderId is echoed back in the reply.
        reportVideoSourceBean.orderId = orderId.orderId
        return ResponseResult.success(reportVideoSourceBean)
    }

    /**
     * 设置当前视频源
     */
    fun setVideoSource(videoSource: VideoSourceBean, source: Source): ResponseResult {
        mVideoSource.setVideoSource(videoSource.videoSource, source, videoSource.orderId)
        return ResponseResult.success()
    }

    /**
     * 查询视频源联动设置
     */
    fun getVideoSourcePolicy(orderId: OrderIdBean): ResponseResult {
        // If no policy is stored, orderId is not set and the success result carries null.
        val policy = mVideoSource.getVideoSourcePolicy()
        policy?.apply {
            this.orderId = orderId.orderId
        }

        return ResponseResult.success(policy)
    }

    /**
     * 设置视频源联动信息
     */
    fun setVideoSourcePolicy(policy: VideoSourcePolicy, source:Source): ResponseResult {
        // 来自云端的联动设置总是启用
        if (source.isFromCloud()) {
            // This changes the caller's policy object in place before it is stored.
            policy.apply {
                enable = true
            }
        }

        mVideoSource.setVideoSourcePolicy(policy)
        return ResponseResult.success()
    }

    fun setVideoSourceOutputMode(sourceOutBean: CurrentSourceOutBean): ResponseResult {
        // The mode travels as a string; toInt throws NumberFormatException if it is not a decimal
        // integer.
        mVideoSource.setVideoSourceOutputMode(sourceOutBean.currentSourceOutMode.toInt())
        return ResponseResult.success()
    }

    fun getVideoSourceOutputMode(source: Source): ResponseResult {
        return ResponseResult.success(
            CurrentSourceOutBean().run {
                this.source = source
                // The integer mode is turned back into a string, the reverse of the conversion in
                // setVideoSourceOutputMode.
                this.currentSourceOutMode = mVideoSource.getVideoSourceOutputMode().toString()
                return@run this
            }
        )
    }

}
