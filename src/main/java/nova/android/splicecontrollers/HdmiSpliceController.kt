/*
 * Handles incoming HDMI splice parameters. It first refreshes HdmiSpliceManager's received time,
 * then applies the splice and sends the splice feature data through the injected IHdmiSpliceApi.
 * Because the timestamp is refreshed first, it is updated even if applying the splice throws.
 */
package nova.android.splicecontrollers

import nova.android.hdmicomponent.external.api.IHdmiApi
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.softspacecomponent.external.api.ISoftSpace
import nova.android.spliceservice.external.api.IHdmiSpliceApi
import nova.android.spliceservice.external.bean.HdmiSpliceParam
import nova.android.videosourceservice.external.api.IVideoSourceService

class HdmiSpliceController {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("HdmiSpliceController")

    lateinit var mVideoSource: IVideoSourceService

    lateinit var mSoftSpace: ISoftSpace

    lateinit var mHdmiApi: IHdmiApi

    lateinit var mHdmiSplice: IHdmiSpliceApi

    /**
     * NRouter fills the lateinit fields here, so calling receiveSplice before injection succeeds
     * would throw UninitializedPropertyAccessException.
     */
    init {
        // 注入属性
        NRouter.getInstance().inject(this)
    }

    /**
     * 接收拼接信息
     * @param hdmiSpliceParam 拼接信息
     */
    fun receiveSplice(hdmiSpliceParam: HdmiSpliceParam) {
        mLogger.info("receive: command = 268435457, data = $hdmiSpliceParam")

        // 刷新时间
        HdmiSpliceManager.refreshReceivedTime()
        handleSplice(hdmiSpliceParam)

    }

    /**
     * Executes the splice first, then sends the width, height and info from that same parameter
     * object.
     */
    private fun handleSplice(hdmiSplice: HdmiSpliceParam) {
        // 执行拼接
        mHdmiSplice.exeOperate(hdmiSplice)

        // 同时发送拼接特征数据
        mHdmiSplice.sendSpliceData(hdmiSplice.resolutionWidth, hdmiSplice.resolutionHeight, hdmiSplice.info)
    }

    companion object {
        // 固定周期
        const val CHECK_PERIOD = 1000L
    }
}
