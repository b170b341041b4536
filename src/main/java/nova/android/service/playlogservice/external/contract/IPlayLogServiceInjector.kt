package nova.android.service.playlogservice.external.contract

import nova.android.commonlibrary.ResultCallBack

/**
 * 实现播放日志模块工程,需求依赖的注入接口
 */
interface IPlayLogServiceInjector {
    /**
     * 获取属于vnnox的身份信息
     * @return 属于vnnox的身份信息
     */
    fun getVnnoxIdentifier(): String?

    /**
     * 获取属于播放器的身份信息
     * @return 属于播放器的身份信息
     */
    fun getPlayerIdentifier(): String?

    /**
     * vnnox socket连接状态
     * @return vnnox socket连接状态
     */
    fun vnnoxHasAlive(): Boolean

    /**
     * 获取vnnox的能力集
     * @param listener 获取能力集的回调
     */
    fun <PlayLogConfigAbility> getVnnoxAbility(listener: ResultCallBack<PlayLogConfigAbility>)
}
