/*
 * Declares the sensor business contract a provider implements. It covers configuring connected
 * sensor functions, injecting business callbacks, updating the sensor config, and reading vendor,
 * preview, unit and live sensor data.
 */
package nova.android.sensorservice.external.api

import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaJsonException
import nova.android.exceptioncomponent.NovaNotFoundException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.sensorservice.external.bean.ConnectFunctionBean
import nova.android.sensorservice.external.bean.SensorResponseBean
import nova.android.sensorservice.external.bean.SensorUpdateInfo
import nova.android.sensorservice.external.contract.ISensorServiceInjector

/**
 * Because it inherits ISensorTransceiverApi, every implementation must also supply
 * disable(Boolean).
 */
interface ISensorBusinessApi : ISensorTransceiverApi, IProvider {
    @Throws(NovaUnsupportedException::class)
    fun setConnectSensorFunctionConfig(connectFunctionBeanList: List<ConnectFunctionBean>)

    @Throws(NovaUnsupportedException::class)
    fun setServiceInjector(iSensorServiceInjector: ISensorServiceInjector)

    @Throws(NovaUnsupportedException::class)
    fun checkConfigPath(): String?

    @Throws(NovaUnsupportedException::class)
    fun configDefaultConnectSensor()

    /**
     * Exception::class is in the list, so a Java caller has to catch plain Exception; the narrower
     * types only show which failures are expected.
     */
    @Throws(
        NovaUnsupportedException::class,
        NovaInvalidParamsException::class,
        NovaNotFoundException::class,
        NovaCheckException::class,
        NovaJsonException::class,
        Exception::class
    )
    fun updateSensorConfig(data: SensorUpdateInfo)

    /**
     * Returns the vendor as a plain Int, the same type that getDataUnit takes as its vendor
     * argument.
     */
    @Throws(NovaUnsupportedException::class)
    fun getCurrentConnectSensorVendor(): Int

    /**
     * 根据预览数据是否实时，获取不同的数据
     */
    @Throws(NovaUnsupportedException::class)
    fun getPreviewData(isRealTime: Boolean, isOnlyConnected: Boolean): List<ConnectFunctionBean>?

    @Throws(NovaUnsupportedException::class)
    fun getDataUnit(functionId: Int, vendor: Int): String?
    @Throws(NovaUnsupportedException::class)
    fun getSensorData(functionId: Int): SensorResponseBean?
}
