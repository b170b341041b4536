package nova.android.timeservice.external.contract

/**
 * 注入方法
 */
interface TimeServiceInjector {

    /**
     * 是否是Lora同步时间的模式
     */
    fun isLoraTiming(): Boolean
}
