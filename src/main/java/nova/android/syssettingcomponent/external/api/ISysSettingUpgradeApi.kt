package nova.android.syssettingcomponent.external.api

import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.IProvider

/**
 * @Description: OS版本升级相关业务实现对外Api定义
 */
interface ISysSettingUpgradeApi : IProvider {
    /**
     * OS版本升级
     */
    fun upgradeOS(path: String, version: String, md5: String, checkFeasibility: Boolean, isUpgradeAppAfterOS: Boolean, source: Source, orderId: Long, listener: ResultCallBack<Boolean>)
}
