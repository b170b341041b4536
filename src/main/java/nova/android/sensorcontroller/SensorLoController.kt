/*
 * Turns sensor requests into ResponseResult replies by delegating to the injected sensor business
 * API. Getting the connect config picks the upgrade and vnnox flags from the request source, then
 * wraps the preview sensor list together with the caller's source. Setting the config rejects a
 * missing list with status 1. The brightness, config-path and update calls forward directly and
 * wrap the outcome.
 */
package nova.android.sensorcontroller

import nova.android.commonlibrary.bean.Source
import nova.android.commonlibrary.bean.ValueBean
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.sensorservice.external.api.ISensorBusinessApi
import nova.android.sensorservice.external.bean.ConnectFunctionListWrapper
import nova.android.sensorservice.external.bean.SensorFileDirPath
import nova.android.sensorservice.external.bean.SensorUpdateInfo

class SensorLoController {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SensorController")
    lateinit var mSensor: ISensorBusinessApi

    init {
        // Fills mSensor, which every method below reads, so an instance is usable only after this
        // injection has set it.
        NRouter.getInstance().inject(this)
    }

    fun getSensorConnectConfig(source: Source, data: ConnectFunctionListWrapper?): ResponseResult {
        var isVnnox = false
        val isUpgrade: Boolean
        // The VNNOX platform always upgrades and marks the request as vnnox, whatever the payload says.
        if (source.platform == Source.PLATFORM_VNNOX) {
            isUpgrade = true
            isVnnox = true
        } else {
            // true unless the caller asks for a sensor program upgrade
            isUpgrade = data?.isUpgradeSensorProgram != true
        }
        mLogger.debug("getSensorConnectConfig")
        // Starts as an error reply and is returned unchanged when the preview list is null or
        // empty.
        val ret = ResponseResult.error("get config is null")
        val previewData = mSensor.getPreviewData(isUpgrade, isVnnox)
        if (previewData == null) {
            mLogger.error("getSensorConnectConfigToLocal: mSensor is null")
        }
        if (previewData.isNullOrEmpty()) {
            mLogger.debug("previewData is null")
            return ret
        }
        val result = ConnectFunctionListWrapper(source = source)
        // Echoes the caller's flag, or false when data is null; this is set apart from the
        // isUpgrade value passed to getPreviewData above.
        result.isUpgradeSensorProgram = data?.isUpgradeSensorProgram == true
        result.sensorInfos = previewData
        ret.result = result
        ret.statusCode = 0
        return ret
    }

    fun setSensorConnectConfig(data: ConnectFunctionListWrapper): ResponseResult {
        val ret = ResponseResult.success()
        val sensorInfos = data.sensorInfos
        if (sensorInfos == null) {
            // Status 1 with an error description marks the rejection; a non-null list, even an
            // empty one, is passed on to the sensor API.
            ret.statusCode = 1
            ret.result = ErrorDescriptionBean("received sensorInfos is null")
            mLogger.error(ret.result.toString())
            return ret
        }
        mSensor.setConnectSensorFunctionConfig(sensorInfos)
        ret.statusCode = 0
        return ret
    }

    fun getEnvironmentBrightness(): ResponseResult {
        val bright = mSensor.getSensorData(10)
        // -1000 serves as the not-read marker, so a null reading, a null calculated value, or a
        // real value converting to -1000 all give the error reply.
        val iBright = bright?.valueOfUsingUnitCal()?.toInt() ?: -1000
        val res = if (iBright != -1000) ResponseResult.success(
            ValueBean(
                iBright
            )
        ) else ResponseResult.error("read failed")
        return res
    }

    fun checkConfigPath():ResponseResult{
        val path = mSensor.checkConfigPath()
        return ResponseResult.success(SensorFileDirPath(path))
    }

    fun updateSensorConfig(data: SensorUpdateInfo): ResponseResult {
        // Always replies with success, so the reply does not reflect how the update went.
        mSensor.updateSensorConfig(data)
        return ResponseResult.success()
    }
}
