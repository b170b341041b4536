package nova.android.cloudcomponent.external.api

import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.IProvider

/**
 * 自动上报接口
 */
interface AutoReportApi : IProvider {
    /**
     * 通知执行结果
     *
     * @param type 命令类型
     * @param action 命令动作
     * @param what 命令id
     * @param status 命令执行返回码
     * @param orderId 关联执行记录的命令orderId
     * @param data 附加数据
     */
    fun notifyExecuted(type: Byte, action: Byte, what: Short, status: Short, source: Source = Source(), orderId: Long = -1L, data: Any? = null)

    /**
     * 只上报执行历史
     */
    fun reportHistory(type: Byte, action: Byte, what: Short, status: Short, source: Source = Source(), orderId: Long = -1L, data: Any? = null)

    /**
     * Unlike the reporting calls, takes no status, source, orderId or data.
     */
    fun notifyCheckValue(type: Byte, action: Byte, what: Short)
}
