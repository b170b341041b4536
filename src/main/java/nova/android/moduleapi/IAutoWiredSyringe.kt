package nova.android.moduleapi

/**
 * 自动组装注射器
 */
interface IAutoWiredSyringe {

    /**
     * 映射照面
     */
    fun map()

    /**
     * 注入生命体
     * @param target Any
     */
    fun inject(target: Any)
}
