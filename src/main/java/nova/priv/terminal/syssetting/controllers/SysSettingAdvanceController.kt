package nova.priv.terminal.syssetting.controllers

import android.content.Intent

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.moduleapi.ResponseResult

class SysSettingAdvanceController {

    /**
     * Asks the system to wipe the user data and reboot, as the firmware's master-clear does;
     * eraseSdCard also wipes the external storage.
     */
    fun restoreFactorySettings(eraseSdCard: Boolean?): ResponseResult {
        val intent = Intent(Intent.ACTION_FACTORY_RESET)
        // Sent only to the system package.
        intent.setPackage("android")
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
        intent.putExtra(Intent.EXTRA_REASON, "MasterClearConfirm")
        // A null eraseSdCard counts as false.
        intent.putExtra(Intent.EXTRA_WIPE_EXTERNAL_STORAGE, eraseSdCard == true)
        BaseApplication.getAppContext().sendBroadcast(intent)
        // Success only means the broadcast was sent.
        return ResponseResult.success()
    }
}
