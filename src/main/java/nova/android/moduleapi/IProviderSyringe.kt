package nova.android.moduleapi

/**
 * 用于注入Provider路由表的注射器
 */
interface IProviderSyringe {
    /**
     * 注入路由表
     */
    fun addRoute()

    /**
     * 组件名称
     */
    val name: String
}
