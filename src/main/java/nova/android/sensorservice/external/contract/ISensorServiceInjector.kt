package nova.android.sensorservice.external.contract

/**
 * 传感器的一些特殊方法，需要业务方注入
 */
interface ISensorServiceInjector {
    /**
     * 用于组合光照传感器的光照功能
     */
    fun getEnvironmentBrightnessFromMultiFunction(): List<Int>
    /**
     * Like the brightness method, these return lists supplied by the business side.
     */
    fun getEnvironmentTemperatureFromMultiFunction(): List<Int>
    fun getEnvironmentHumidityFromMultiFunction(): List<Int>
    /**
     * Implemented by the business side; true means Lora is forbidden.
     */
    fun isForbiddenByLora(): Boolean // 是否禁用 Lora
}
