/*
 * Reboots the device through PowerManager, reporting success to the listener before the reboot is
 * attempted.
 */
package nova.priv.terminal.syssetting.controllers

import android.content.Context
import android.os.PowerManager

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.moduleapi.ResponseListener
import nova.android.moduleapi.ResponseResult

class SysSettingRebootController{

    fun reboot(listener: ResponseListener, reason: String?) {
        val powerManager = BaseApplication.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (powerManager != null) {
            // Success is sent first and a one-second pause follows, so if the reboot then fails it
            // only prints a stack trace, and the listener has already seen success.
            listener.response(ResponseResult.success())
            try {
                Thread.sleep(1000)
                powerManager.reboot(reason)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            listener.response(ResponseResult.error(2.toShort(),"get PowerManager failed"))
        }
    }
}
