/*
 * Reports the outcome of a program download to a caller: a pre-download check error, success with
 * the saved path, or failure with a code and detail.
 */
package nova.android.programtransferservice.external.contract

import nova.android.playcomponent.external.bean.BasePlayErrorBean
import nova.android.programtransferservice.external.bean.ProgramInfo

interface DownloadListener {
    //下载前检查错误
    fun checkError(program: ProgramInfo, bean: BasePlayErrorBean)
    //下载成功
    fun onDownloadSuccess(program: ProgramInfo, path: String)
    //下载失败
    fun onDownloadFailed(program: ProgramInfo, errorCode: Short, errorDetail: String)
    //替换节目前检查是否可以开始替换
    fun beforeReplace(program: ProgramInfo, oldPath: String, newPath: String)
}
