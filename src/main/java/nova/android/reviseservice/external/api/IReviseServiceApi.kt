package nova.android.reviseservice.external.api

import nova.android.moduleapi.IProvider
import nova.android.reviseservice.external.bean.DviCoefUploadInfo
import nova.android.reviseservice.external.bean.ReviseScreenInfo
import nova.android.reviseservice.external.contract.FastUploadListener

/**
 * 亮度校正服务
 */
interface IReviseServiceApi : IProvider {

    /**
     * 关闭窗口
     */
    fun closeWindow()

    /**
     * 校正屏幕
     * @param screenInfo
     */
    fun setReviseDisplayInfo(screenInfo: ReviseScreenInfo)

    /**
     * 上传亮度校正
     * @param dviCoefUploadInfo
     * @param listener
     */
    fun setReviseUploadInfo(
        dviCoefUploadInfo: DviCoefUploadInfo,
        listener: FastUploadListener
    )

}
