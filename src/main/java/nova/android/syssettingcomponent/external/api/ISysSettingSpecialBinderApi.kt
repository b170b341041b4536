package nova.android.syssettingcomponent.external.api

import nova.android.moduleapi.IProvider

/**
 * @Description: 修改系统时间特殊接口
 */
interface ISysSettingSpecialBinderApi : IProvider {
    /**
     * 修改系统时间
     */
    fun setTime(time: Long)
}
