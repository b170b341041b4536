/*
 * Stores the latest reading of each of 19 sensor functions as a JSON bean in a shared-preference
 * store, under one key per function id. Readings arrive either through direct saves or through
 * UpdateToDatabaseTask, which copies SensorDataHandler data for ids 1..19 on a fixed-delay
 * schedule. Starting the task first applies the LoRa restriction and then cancels any previous
 * task, so this instance schedules at most one task.
 */
package nova.android.sensorservice.internal.impl

import android.content.Context

import java.util.concurrent.TimeUnit

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaForbiddenException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.sensorservice.external.api.ISensorDatabaseApi
import nova.android.sensorservice.external.bean.SensorResponseBean
import nova.android.sensorservice.internal.contract.SensorDataHandler
import nova.android.sensorservice.internal.contract.SensorServiceInjector
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class SensorDatabaseImpl : ISensorDatabaseApi {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger(SensorDatabaseImpl::class.java.simpleName)
    init {
        NRouter.getInstance().inject(this)
    }
    /**
     * getValue and saveValue use this field, and reading it before it is assigned throws
     * UninitializedPropertyAccessException. The init block above asks NRouter to inject into this
     * instance.
     */
    lateinit var mSpDatabase: ISharedPreference
    override fun init(context: Context) {
    }

    /**
     * 传入接口ID，返回对应的真实数据和单位
     *
     * value
     * unit
     */
    override fun getSensorValueFromDb(functionId: Int): SensorResponseBean {
        return getValue(getKey(functionId))
    }

    override fun saveSensorValueToDb(functionId: Int, value: Int, unit: String) {
        saveValue(getKey(functionId), SensorResponseBean(value, unit))
    }

    override fun updateSensorInvalidValueToDb() {
        mLogger.info("updateSensorInvalidValueToDb")
        // Writes the same -1000 and "1" pair that getValue returns for a missing key, so every
        // function then reads as invalid.
        for (i in 1..19) {
            saveSensorValueToDb(i, -1000, "1")
        }

    }

    @Throws(NovaForbiddenException::class)
    override fun startUpdateRealSensorValueToDbTask(
        delay: Long,
        period: Long,
        timeUnit: TimeUnit
    ) {
        //如果是LoRa从机，检测到配置参数为可以同步传感器，则进行不能读取更新，提示异常
        SensorServiceInjector.mSensorServiceInjector?.let {
            if (it.isForbiddenByLora()) {
                throw NovaForbiddenException("lora is salve and lora sensor is sync")
            }
        }
        // Cancelling first means a second start replaces the running task instead of adding
        // another one.
        cancelUpdateRealSensorValueToDbTask()
        mLogger.debug("startUpdateRealSensorValueToDbTask")
        mUpdateToDbTask = UpdateToDatabaseTask()
        ScheduleTimerExecutor.scheduleWithFixedDelay(mUpdateToDbTask, delay, period, timeUnit)
    }


    override fun cancelUpdateRealSensorValueToDbTask() {
        mLogger.debug("cancelUpdateRealSensorValueToDbTask")
        mUpdateToDbTask?.let {
            ScheduleTimerExecutor.cancelTask(it, true)
        }
        mUpdateToDbTask = null
    }

    /**
     * Holds the scheduled task so that cancel can reach it; it is null when no task is scheduled.
     */
    private var mUpdateToDbTask: UpdateToDatabaseTask? = null

    /**
     * Declared inner so that it can call the outer class's saveValue and getKey.
     */
    inner class UpdateToDatabaseTask :
        ScheduleTimerExecutor.AbstractFutureTask("UpdateToDatabaseTask") {
        override fun execute() {
            update()
        }

        private fun update() {
            // Each run overwrites all 19 keys with whatever the handler currently returns.
            for (i in 1..19) {
                val singleProtocolSensorData = SensorDataHandler.getSingleProtocolSensorData(i)
                saveValue(getKey(i), singleProtocolSensorData)
            }
        }
    }


    /**
     * A key with no stored bean yields value -1000 and unit "1", the same pair used to mark
     * readings invalid.
     */
    private fun getValue(key: String): SensorResponseBean {
        return mSpDatabase.getJsonBean(key, SensorResponseBean::class.java)
            ?: SensorResponseBean(-1000, "1")
    }

    private fun saveValue(key: String, sensor: SensorResponseBean) {
        mSpDatabase.saveJsonBean(key, sensor)
    }

    private fun getKey(functionId: Int): String {
        // Ids 1..19 match the loops above. The key strings identify the stored data, so renaming
        // one leaves earlier readings under the old key unread.
        return when (functionId) {
            1 -> "carbon_ppm_data"
            2 -> "pm2point5_ugm3"
            3 -> "pm10_ugm3"
            4 -> "air_pressure_pa"
            5 -> "air_humidity"
            6 -> "temperature"
            7 -> "air_noise_db"
            8 -> "wind_speed_ms"
            9 -> "wind_direction"
            10 -> "sensor_brightness"
            11 -> "soil_temperature"
            12 -> "soil_moisture"
            13 -> "soil_ph"
            14 -> "rain_fall"
            15 -> "snow_fall"
            16 -> "uv_radiation"
            17 -> "sunshine_duration"
            18 -> "negative_oxygen_ion_amount"
            19 -> "pm100_ugm3"
            else -> ""
        }
    }
}
