/*
 * Forwards revise display and upload requests to the shared ReviseDisplayWindow instance and
 * records whether either has been shown. Both setters set the shown flag. closeWindow destroys the
 * window only while that flag is set, then clears it, so repeated closes do nothing.
 */
package nova.android.reviseservice.internal.impl

import android.content.Context

import nova.android.reviseservice.external.api.IReviseServiceApi
import nova.android.reviseservice.external.bean.DviCoefUploadInfo
import nova.android.reviseservice.external.bean.ReviseScreenInfo
import nova.android.reviseservice.external.contract.FastUploadListener
import nova.android.reviseservice.internal.display.ReviseDisplayWindow

class ReviseServiceImpl : IReviseServiceApi {
    private var isShow = false

    override fun init(context: Context) {

    }

    /**
     * 设置校正的播放界面
     */
    override fun setReviseDisplayInfo(screenInfo: ReviseScreenInfo) {
        ReviseDisplayWindow.getInstance().setReviseDisplayInfo(screenInfo)
        isShow = true
    }

    /**
     * 设置校正的上传界面
     */
    override fun setReviseUploadInfo(
        dviCoefUploadInfo: DviCoefUploadInfo,
        listener: FastUploadListener
    ) {
        // Backslashes become forward slashes before the window receives the info, e.g.
        // dir\coef.bin becomes dir/coef.bin.
        dviCoefUploadInfo.coefFileName = dviCoefUploadInfo.coefFileName.replace("\\", "/")
        ReviseDisplayWindow.getInstance().setReviseUploadInfo(dviCoefUploadInfo, listener)
        isShow = true
    }

    /**
     * Without a prior setter call this is a no-op.
     */
    override fun closeWindow() {
        if (isShow) {
            ReviseDisplayWindow.getInstance().onDestroy()
            isShow = false
        }
    }

}
