/*
 * Handles care bind, unbind and config requests and answers each one through a ResponseResult.
 * NRouter injects dataChannelService and serviceApi in the init block, and they must be set before
 * any request method runs. During bind, the data channel is stopped before the service call and
 * restarted on the normal channel only if binding fails. A successful bind and every unbind both
 * send a backup notification.
 */
package nova.android.icarecontroller

import nova.android.careservice.external.api.CareServiceApi
import nova.android.careservice.external.bean.BindInfo
import nova.android.commonlibrary.ResultListener
import nova.android.commonlibrary.SystemBackupManager
import nova.android.commonlibrary.bean.Source
import nova.android.datachannelservice.external.api.DataChannelServiceApi
import nova.android.icarecontroller.bean.LanguageBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult

class BindCareController {

    private val logger = LoggerManager.getRunningLogger(BindCareController::class.java.simpleName)
    /**
     * Channel id passed to start when the data channel is reopened after a failed bind.
     */
    private val CHANNEL_NORMAL = 1

    lateinit var dataChannelService: DataChannelServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var serviceApi: CareServiceApi

    /**
     * 绑定护理
     */
    fun bind(bindInfo: BindInfo?, source: Source?, listener: ResponseListener) {
        // A null bindInfo gives invalidJson, and a present but invalid one gives invalidParams; in
        // both cases the data channel is left untouched.
        if (bindInfo == null) {
            listener.response(ResponseResult.invalidJson())
            return
        }
        if (bindInfo.isValid().not()) {
            listener.response(ResponseResult.invalidParams())
            return
        }
        // 关闭通道,去执行绑定护理的操作
        dataChannelService.stop()
        // Copies the request's source onto bindInfo before the service receives it.
        bindInfo.source = source
        serviceApi.bind(bindInfo, object : ResultListener<Any> {
            override fun onSuccess(data: Any?) {
                listener.response(ResponseResult.success(data))
                // 绑定护理通知后台备份
                SystemBackupManager.backupNotify(0)
                // 设置为不可播放状态
                dataChannelService.stop()
            }

            override fun onError(errorCode: Int, errorDetail: String?) {
                // The Int error code is converted with toShort for ResponseResult.error, and the
                // data channel is then restarted with CHANNEL_NORMAL.
                listener.response(ResponseResult.error(errorCode.toShort(), errorDetail))
                // 绑定失败后重新开启数据通道
                dataChannelService.start(CHANNEL_NORMAL)
            }
        })
    }

    /**
     * 获取护理配置信息
     */
    fun getCareConfig(language: LanguageBean?): ResponseResult {
        // The result comes from the bound info stored locally by the service and does not depend
        // on the language argument.
        return ResponseResult.success(serviceApi.getBoundInfoFromLocal())
    }

    /**
     * 解绑护理
     */
    fun unBind(listener: ResponseListener) {
        // Success is sent before the service unbind runs, so the caller gets its answer whatever
        // happens during unbind.
        listener.response(ResponseResult.success())
        serviceApi.unBind()
        // 解绑护理通知后台备份
        SystemBackupManager.backupNotify(0)
    }
}
