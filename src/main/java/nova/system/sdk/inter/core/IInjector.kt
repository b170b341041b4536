package nova.system.sdk.inter.core

import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException

/**
 * 对象依赖注入：
 * @param C 注入信息类
 * @param R 接收注入的类
 */
interface IInjector<C, R> {
    /**
     * Declared here so Java callers are forced to handle an invalid key.
     */
    @Throws(NovaInvalidParamsException::class)
    fun inject(key: C, receiver: R)
}
