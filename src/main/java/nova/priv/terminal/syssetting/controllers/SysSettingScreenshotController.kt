/*
 * Takes a screenshot through ScreenShotManager and delivers its result to the listener on the
 * calling thread.
 */
package nova.priv.terminal.syssetting.controllers

import android.os.RemoteException

import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult
import nova.priv.terminal.syssetting.util.ScreenShotManager

class SysSettingScreenshotController {

    fun screenshot(
        width: Int,
        height: Int,
        rotation: Int,
        type: String,
        fileName: String?,
        listener: ResponseListener
    ) {
        try {
            listener.response(ResponseResult.success(ScreenShotManager.screenshot(width, height, rotation, type, fileName)))
        } catch (e: RemoteException) {
            listener.response(ResponseResult.error(e.message))
        }
    }
}
