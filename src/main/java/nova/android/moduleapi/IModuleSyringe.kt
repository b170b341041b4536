package nova.android.moduleapi

/**
 * 模块初始化注射器
 */
interface IModuleSyringe {

    /**
     * 模块的名字
     */
    val name: String

    /**
     * 模块初始化的优先级
     */
    val priority: Int

    /**
     * 初始化模块
     */
    fun init()

    /**
     * 释放模块
     */
    fun release()

    /**
     * 模块初始化方式
     * INIT_MAIN_MODE: 在主线程初始化
     * INIT_ASYNC_MODE: 在子线程初始化
     */
    fun initMode(): Int
}
