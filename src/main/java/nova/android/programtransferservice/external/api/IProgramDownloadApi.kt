package nova.android.programtransferservice.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaAlreadyDoneException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.IProvider
import nova.android.programtransferservice.external.bean.ProgramInfo
import nova.android.programtransferservice.external.contract.DownloadListener
import nova.android.programtransferservice.external.contract.IProgramInjector

/**
 * Download entry point. startDownload replaces any running task, so callers never get two
 * downloads queued by calling it twice.
 */
interface IProgramDownloadApi : IProvider{

    /**
     * 设置升级的节目保存路径
     * @param path 节目(大版本升级包,普通节目压缩包)保存路径
     */
    fun setUpdateSavePath(path:String)

    /**
     * 设置升级的节目
     * @param program 需要升级的节目
     */
    fun setLastUpdateProgram(program: ProgramInfo?, lastChannel :String)

    /**
     * 开始下载节目,如果下载前已存在下载任务则会停止并立即开始此任务
     * @param program
     * @param listener
     */
    @Throws(NovaInvalidParamsException::class, NovaAlreadyDoneException::class)
    fun startDownload(program: ProgramInfo, listener: DownloadListener? = null,channelTag :String? = null)

    /**
     * 外部通过此方法重试失败的下载请求
     */
    fun retryDownload(listener: DownloadListener? = null)

    /**
     * 停止下载,用于停止指定的下载任务
     * @param program 需要停止的下载任务
     * @param channelTag 包含下载任务的播放渠道tag
     */
    fun stopDownload(program: ProgramInfo,channelTag :String? = null)

    /**
     * 停止所有正在进行的下载任务
     */
    fun stopAllDownload()

    /**
     * 通知组件进行大版本升级
     * @param callback 下板后的操作
     */
    fun updateComponents(callback: ResultCallBack<Boolean>)

    /**
     * 注入回调
     */
    fun setInjector(injector: IProgramInjector)

    /**
     * 上报节目校验错误
     * @param ret 校验错误: 1为节目压缩包错误，2为MD5错误，3为其它错误
     */
    fun reportCheckError(ret: Int)
}
