/*
 * Implements the sensor business API by reading the connected-sensor configuration and live
 * readings from SensorDataHandler and turning them into preview values and units. getPreviewData
 * drives the conversion path: getRealValue fetches a reading, turns wind speed into a level and
 * divides pressure by 1000, and windDegreeToDirectionStr maps wind direction to a label. A config
 * file reaches SensorConfigReader only after the path, existence and MD5 checks pass. The
 * remaining methods delegate to SensorDataHandler, SensorTransceiver or SensorServiceInjector.
 */
package nova.android.sensorservice.internal.impl

import android.content.Context

import java.io.File

import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNotFoundException
import nova.android.sensorservice.external.api.ISensorBusinessApi
import nova.android.sensorservice.external.bean.ConnectFunctionBean
import nova.android.sensorservice.external.bean.SensorResponseBean
import nova.android.sensorservice.external.bean.SensorUpdateInfo
import nova.android.sensorservice.external.contract.ISensorServiceInjector
import nova.android.sensorservice.internal.contract.SensorConfigReader
import nova.android.sensorservice.internal.contract.SensorDataHandler
import nova.android.sensorservice.internal.contract.SensorServiceInjector
import nova.android.sensorservice.internal.contract.SensorTransceiver
import nova.android.toolscomponent.FileUtils

class SensorBusinessImpl : ISensorBusinessApi {
    override fun init(context: Context) {
    }

    override fun checkConfigPath(): String? {
        return WorkingDirectory.SENSOR_CONFIG_DIR
    }


    override fun getPreviewData(
        isRealTime: Boolean,
        isOnlyConnected: Boolean
    ): List<ConnectFunctionBean>? {
        // A null config is returned as null; with isOnlyConnected the list is narrowed to
        // connected entries before any values are filled in.
        var sensorConfig = SensorDataHandler.getConnectSensorConfig()
        if (isOnlyConnected) {
            sensorConfig = sensorConfig?.filter { it.isConnected }
        }
        // Entries are changed in place. A live value is set only when the entry is connected and
        // isRealTime is true; otherwise the value is "--". The unit is set in both branches.
        sensorConfig?.forEach {
            if (it.isConnected && isRealTime) {
                // Function 9 becomes a direction label, and every other function becomes the float
                // as text, so function 8 shows a level such as "4.0".
                it.previewValue = if (it.functionId == 9) windDegreeToDirectionStr(
                    getRealValue(
                        functionId = it.functionId
                    )
                )
                else getRealValue(functionId = it.functionId).toString()
                it.previewUnit = getPreviewUnit(it.functionId)
            } else {
                it.previewValue = "--"
                it.previewUnit = getPreviewUnit(it.functionId)
            }
        }
        return sensorConfig
    }

    override fun setConnectSensorFunctionConfig(connectFunctionBeanList: List<ConnectFunctionBean>) {
        SensorDataHandler.saveConnectSensorConfig(connectFunctionBeanList)
    }

    override fun configDefaultConnectSensor() {
        SensorDataHandler.configDefaultConnectSensor()
    }

    override fun updateSensorConfig(data: SensorUpdateInfo) {
        // Checks run in order: a missing path or MD5 gives NovaInvalidParamsException, a missing
        // file gives NovaNotFoundException, and a digest mismatch gives NovaCheckException; only
        // then is the file loaded.
        if (data.filePath.isNullOrEmpty() || data.md5.isNullOrEmpty()) {
            throw NovaInvalidParamsException()
        }
        if (!FileUtils.isFileExist(data.filePath!!)) {
            throw NovaNotFoundException()
        }
        if (FileUtils.getMd5(File(data.filePath)) != data.md5) {
            throw NovaCheckException()
        }
        SensorConfigReader.loadConfigAndUpdate(data.filePath!!)
    }

    override fun getDataUnit(functionId: Int, vendor: Int): String? {
        return SensorConfigReader.getDataUnit(functionId, vendor)
    }

    override fun getCurrentConnectSensorVendor(): Int {
        // Gives the vendor of the first connected entry in list order, or -1 when the config is
        // null or nothing is connected.
        return SensorDataHandler.getConnectSensorConfig()?.firstOrNull { it.isConnected }?.vendor ?: -1
    }

    override fun setServiceInjector(injector: ISensorServiceInjector) {
        SensorServiceInjector.mSensorServiceInjector = injector
    }

    override fun disable(disable: Boolean) {
        SensorTransceiver.disable(disable)
    }

    override fun getSensorData(functionId: Int): SensorResponseBean {
        return SensorDataHandler.getSingleProtocolSensorData(functionId)
    }

    /**
     * Returns the reading after valueOfUsingUnitCal, or -1000 if fetching or converting throws.
     * Functions 8 and 4 are then post-processed, and a -1000 sentinel comes out of both
     * conversions as -1000.
     */
    private fun getRealValue(functionId: Int): Float {
        var sensor = 0f
        // 查询当前接口数据
        try {
            sensor = getSensorData(functionId).valueOfUsingUnitCal()
        } catch (e: Exception) {
            e.printStackTrace()
            sensor = -1000f
        }
        when (functionId) {
            8 -> sensor = windSpeedToLevel(sensor).toFloat()
            4 -> sensor = airPressurePaToKpa(sensor)
            else -> {
            }
        }
        return sensor
    }

    private fun windSpeedToLevel(windSpeedMs: Float): Int {
        // The speed is rounded to one decimal before matching, so no value can fall between bands:
        // 5.46 m/s rounds to 5.5 and gives level 4. Negative speeds and anything above 61.2 give
        // -1000.
        return when (Math.round(windSpeedMs * 10) / 10.0) {
            in 0.0..0.2 -> 0
            in 0.3..1.5 -> 1
            in 1.6..3.3 -> 2
            in 3.4..5.4 -> 3
            in 5.5..7.9 -> 4
            in 8.0..10.7 -> 5
            in 10.8..13.8 -> 6
            in 13.9..17.1 -> 7
            in 17.2..20.7 -> 8
            in 20.8..24.4 -> 9
            in 24.5..28.4 -> 10
            in 28.5..32.6 -> 11
            in 32.7..36.9 -> 12
            in 37.0..41.4 -> 13
            in 41.5..46.1 -> 14
            in 46.2..50.9 -> 15
            in 51.0..56.0 -> 16
            in 56.1..61.2 -> 17
            else
            -> -1000
        }
    }

    private fun airPressurePaToKpa(airPressure: Float): Float{
        // -1000 is kept as is so the sentinel is not scaled; any other value is divided, so 101325
        // becomes 101.325.
        return if (airPressure == -1000f)  -1000f else (airPressure / 1000)
    }

    private fun windDegreeToDirectionStr(windDegree: Float): String {
        // Branches are tried in order, so a shared edge goes to the earlier band: 22.5 is north
        // and 67.5 is northeast. Values outside 0..360, including the -1000 sentinel, give the
        // text "-1000.0".
        return when (windDegree.toDouble()) {
            in 0.0..22.5, in 337.5..360.0 -> "WIND_DIRECTION_NORTH"
            in 22.5..67.5 -> "WIND_DIRECTION_NORTHEAST"
            in 67.5..112.5 -> "WIND_DIRECTION_EAST"
            in 112.5..157.5 -> "WIND_DIRECTION_SOUTHEAST"
            in 157.5..202.5 -> "WIND_DIRECTION_SOUTH"
            in 202.5..247.5 -> "WIND_DIRECTION_SOUTHWEST"
            in 247.5..292.5 -> "WIND_DIRECTION_WEST"
            in 292.5..337.5 -> "WIND_DIRECTION_WEST_NORTH"
            else -> (-1000f).toString()
        }
    }

    private fun getPreviewUnit(functionId: Int): Int {
        // Each id from 1 to 19 maps to the id times 10, so 4 gives 40; any other id gives 0.
        return when (functionId) {
            1 -> 10
            2 -> 20
            3 -> 30
            4 -> 40
            5 -> 50
            6 -> 60
            7 -> 70
            8 -> 80
            9 -> 90
            10 -> 100
            11 -> 110
            12 -> 120
            13 -> 130
            14 -> 140
            15 -> 150
            16 -> 160
            17 -> 170
            18 -> 180
            19 -> 190
            else -> 0
        }
    }
}
