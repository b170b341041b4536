/*
 * Locks screen rotation to one of four quarter-turn values. It stores the angle in a persisted
 * system property, freezes rotation through the window manager binder, and turns the outcome into
 * a result.
 */
package nova.priv.terminal.syssetting.controllers

import android.content.Context
import android.os.RemoteException
import android.os.ServiceManager
import android.os.SystemProperties
import android.view.IWindowManager

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.ResponseResult

class SysSettingRotationController{


    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SysSettingRotationController")
    /**
     * Binder proxy fetched once when the controller is built and reused for every call.
     */
    private var windowManager = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE))

    fun set(rotation: Int): ResponseResult {

        return if(setRotation(rotation)){
            ResponseResult.success()
        }else{
            ResponseResult.error("system error")
        }

    }


    private fun setRotation(rotation: Int): Boolean {
        try {
            logger.info("setRotation:{}",rotation)
            if (rotation in 0..3) {
                // Stores degrees, not the index: rotation 3 is saved as "270". Values outside 0..3
                // return false before anything is touched.
                SystemProperties.set("persist.sys.orientation", (rotation*90).toString())
                windowManager.freezeRotation(rotation, "SysSettingRotationController")
                SystemProperties.set("sys.boot_completed", "1")
            } else {
                return false
            }
            return true
        } catch (e: RemoteException) {
            e.printStackTrace()
            logger.error("freezeRotation error,{}",e.message)

        }
        return false
    }
}
