/*
 * Sets up sensor handling when the module is created. It injects its APIs, makes sure the sensor
 * config directory exists and starts the sensor service controller. It then connects the default
 * sensor and starts the task that writes real sensor values to the database. onLoraChanged later
 * switches between that task and writing invalid values, depending on the LoRa role.
 */
package nova.android.sensorcontroller

import java.io.File

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.api.ILoraControllerInject
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.sensorservice.external.api.ISensorBusinessApi
import nova.android.sensorservice.external.api.ISensorDatabaseApi

class SensorControllerModule : BaseModule() {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SensorControllerModule")
    lateinit var mLoraControllerInjector: ILoraControllerInject

    lateinit var mSensor: ISensorBusinessApi
    lateinit var mSensorDatabase: ISensorDatabaseApi


    override fun onCreate() {
        // Injection must come first, because the lateinit APIs used below are read right after it.
        NRouter.getInstance().inject(this)
        initSensorDir()
        SensorServiceController().initController()
        // A NovaException from either call is only logged, so module creation continues; if
        // configuring the default sensor throws, the database task is not started here.
        try {
            mSensor.configDefaultConnectSensor()
            mSensorDatabase.startUpdateRealSensorValueToDbTask()
        } catch (e: NovaException) {
            mLogger.error("onCreate: ", e)
        }
    }

    override fun onDestroy() {

    }

    fun onLoraChanged(loraMode: LoraModeBean, loraEnable: Boolean, syncEnable: Boolean) {
        mLogger.info("onLoraChanged: loraEnable = $loraEnable, loraMode = $loraMode, syncEnable = $syncEnable")
        // Only an enabled LoRa slave with sync on stops the real-value task and writes invalid
        // values; every other combination starts the task.
        if (loraEnable && loraMode == LoraModeBean.SLAVE && syncEnable) {
            mSensorDatabase.cancelUpdateRealSensorValueToDbTask()
            mSensorDatabase.updateSensorInvalidValueToDb()
        } else {
            try {
                mSensorDatabase.startUpdateRealSensorValueToDbTask()
            } catch (e: NovaException) {
                mLogger.error("onLoraChanged: ", e)
            }
        }
    }

    private fun initSensorDir() {
        val filePath = WorkingDirectory.SENSOR_CONFIG_DIR
        val file = File(filePath)
        // The mkdirs result is ignored, so a failure to create the directory is not reported here.
        if (!file.exists()) {
            file.mkdirs()
        }
    }
}
