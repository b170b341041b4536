package nova.system.sdk.inter.core.dispatcher

/**
 * 对外接口
 */
interface IDispatcher<C, Q> {
    /**
     * 外部调用分发
     * @param command 指令
     * @param request 参数
     * @param needSubThread 是否需要子线程，默认不需要
     */
    fun dispatch(command: C, request: Q, needSubThread: Boolean = false)
}
