/*
 * Declares reading and saving sensor values per function id, plus starting and cancelling a
 * repeating task that refreshes them.
 */
package nova.android.sensorservice.external.api

import java.util.concurrent.TimeUnit

import nova.android.exceptioncomponent.NovaForbiddenException
import nova.android.moduleapi.IProvider
import nova.android.sensorservice.external.bean.SensorResponseBean

interface ISensorDatabaseApi : IProvider {
    fun getSensorValueFromDb(functionId: Int): SensorResponseBean

    fun saveSensorValueToDb(
        functionId: Int,
        value: Int,
        unit: String
    )

    /**
     * The defaults give one minute before the first run and one minute between runs, but Java
     * callers must pass every argument.
     */
    @Throws(NovaForbiddenException::class)
    fun startUpdateRealSensorValueToDbTask(
        delay: Long = 1,
        period: Long = 1,
        timeUnit: TimeUnit = TimeUnit.MINUTES
    )

    fun cancelUpdateRealSensorValueToDbTask()

    fun updateSensorInvalidValueToDb()
}
