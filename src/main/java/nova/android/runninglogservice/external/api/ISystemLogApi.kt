package nova.android.runninglogservice.external.api

import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.IProvider
import nova.android.runninglogservice.external.bean.LogZipBean
import nova.android.runninglogservice.external.bean.SysLogPropBean

/**
 * 对外暴露的系统日志API接口
 */
interface ISystemLogApi : IProvider {

    /**
     * 获取系统日志
     */
    @Throws(NovaException::class)
    fun getSysLog(): LogZipBean

    /**
     * 获取系统日志配置信息
     */
    fun getSysLogProperties(): SysLogPropBean

    /**
     * 设置系统日志的configuration
     */
    @Throws(NovaInvalidParamsException::class, NovaException::class)
    fun setSysLogProperties(sysLogProp: SysLogPropBean)

    /**
     * 清除本地系统日志
     */
    fun clearLogs(): Boolean
}
