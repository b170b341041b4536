/*
 * Passes Wi-Fi station requests to the injected IWifiStationApi and wraps each result in
 * ResponseResult. After the service call returns, state, connect, disconnect and forget calls send
 * SystemBackupManager.backupNotify(0).
 */
package nova.android.netmangercontroller

import nova.android.commonlibrary.SystemBackupManager
import nova.android.commonlibrary.bean.StateBean
import nova.android.exceptioncomponent.NovaException
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.netmangerservice.external.api.IWifiStationApi
import nova.android.netmangerservice.external.bean.wifistation.WifiBaseInfo

class WifiStationLoController {
    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var mWifiStationApi:IWifiStationApi


    fun getWifiStationState(channelTag: String):ResponseResult {
        try {
            // A NovaException from setting the channel tag is only printed, and the station state
            // is still read and returned.
            mWifiStationApi.setChannelTag(channelTag)
        } catch (e: NovaException) {
            e.printStackTrace()
        }
        return ResponseResult.success(StateBean(mWifiStationApi.getStationState()))
    }

    fun setWifiStationState(state:StateBean<Int>):ResponseResult {
        // Exceptions from the service propagate, so the backup notice below is sent only when the
        // state was set.
        mWifiStationApi.setStationState(state.state)
        SystemBackupManager.backupNotify(0)
        return ResponseResult.success()
    }

    fun getWifiList():ResponseResult {
        return ResponseResult.success(mWifiStationApi.getWifiList())
    }



    fun connect(info: WifiBaseInfo):ResponseResult {
        mWifiStationApi.connectWifi(info)
        SystemBackupManager.backupNotify(0)
        return ResponseResult.success()
    }


    fun disconnect(info: WifiBaseInfo):ResponseResult {
        // Disconnect makes the same forgetPassword service call as forgetPassword below, followed
        // by the same backup notice.
        mWifiStationApi.forgetPassword(info)
        SystemBackupManager.backupNotify(0)
        return ResponseResult.success()
    }

    /**
     * 忘记密码
     */
    fun forgetPassword(info: WifiBaseInfo): ResponseResult {
        mWifiStationApi.forgetPassword(info)
        SystemBackupManager.backupNotify(0)
        return ResponseResult.success()
    }

}
