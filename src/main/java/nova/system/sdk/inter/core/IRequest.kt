package nova.system.sdk.inter.core

/**
 * 请求的数据封装接口
 * @param C 命令：表示一个请求命令
 */
interface IRequest<C> {
    // 获取请求命令
    fun getCommand(): C

    // 获取请求标识
    fun getIdentifier(): String
}
