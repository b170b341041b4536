package nova.android.playcomponent.external.api

/**
 * 播放代理监听
 */
interface IPlayerInjector {

    /**
     * 监听启动设备播放
     */
    fun startPlayer()

    /**
     * 监听屏幕电源管理状态
     */
    fun getScreenPowerState(): Boolean

}
