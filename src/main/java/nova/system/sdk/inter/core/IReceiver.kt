package nova.system.sdk.inter.core

/**
 * 统一消息接收管理
 */
interface IReceiver<Q> {
    /**
     * 接收消息
     */
    fun receive(request: Q)
}
