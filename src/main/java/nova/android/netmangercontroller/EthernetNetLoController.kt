/*
 * Exposes reading and writing of ethernet settings as ResponseResult replies, passing each call to
 * an IEthernetNetApi injected when the controller is constructed.
 */
package nova.android.netmangercontroller

import nova.android.commonlibrary.SystemBackupManager
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.netmangerservice.external.api.IEthernetNetApi
import nova.android.netmangerservice.external.bean.ethernet.EthernetBean

class EthernetNetLoController() {

    lateinit var mEthernet: IEthernetNetApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun getEtherNetInfo():ResponseResult {
        return  ResponseResult.success(EthernetBean(mEthernet.getEtherNetInfo()))
    }

    fun setEtherNetInfo(ethernet: EthernetBean):ResponseResult {
        mEthernet.setEthernetInfo(ethernet.ethernets)
        // Calls backupNotify with argument 0 after the settings are applied. The reply is success
        // unless one of these calls throws.
        SystemBackupManager.backupNotify(0)
        return ResponseResult.success()
    }
}
