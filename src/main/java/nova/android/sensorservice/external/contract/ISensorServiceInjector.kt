package nova.android.sensorservice.external.contract

/**
 * 传感器的一些特殊方法，需要业务方注入
 */
interface ISensorServiceInjector {
    /**
     * 用于组合光照传感器的光照功能
     */
    fun getEnvironmentBrightnessFromMultiFunction(): MutableList<Int>
    /**
     * Like the brightness method, these return mutable lists supplied by the business side.
     */
    fun getEnvironmentTemperatureFromMultiFunction(): MutableList<Int>
    fun getEnvironmentHumidityFromMultiFunction(): MutableList<Int>
    /**
     * Implemented by the business side; true means Lora is forbidden.
     */
    fun isForbiddenByLora(): Boolean // 是否禁用 Lora
}
