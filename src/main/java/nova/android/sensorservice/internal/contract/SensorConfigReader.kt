/*
 * Loads the sensor configuration JSON once, when this object is first used, and answers lookups
 * against it. Initialization reads the file in the sensor config directory, or the bundled asset
 * if that file is absent. It stores the parsed bean in sensorConfig and then notifies
 * SensorDataHandler. Lookups chain: a function bean's sensorId selects a sensor, that sensor's
 * general protocols are searched for a reply rule matching the functionId, and the rule supplies
 * the data unit. While sensorConfig is null, lookups yield null, an empty list or the default
 * unit.
 */
package nova.android.sensorservice.internal.contract

import java.io.File

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.exceptioncomponent.NovaJsonException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.sensorservice.external.bean.ConnectFunctionBean
import nova.android.sensorservice.external.bean.ProtocolBean
import nova.android.sensorservice.external.bean.SensorBean
import nova.android.sensorservice.external.bean.SensorConfigBean
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil

internal object SensorConfigReader {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SensorConfigReader")

    internal val CONFIG_JSON_NAME = "supportSensorConfig.json"
    internal val CONFIG_WARN_LOG = "configJson is null"

    internal var sensorConfig: SensorConfigBean? = null

    /**
     * Any failure during loading is only logged, so sensorConfig stays null and later lookups fall
     * back as described.
     */
    init {
        try {
            loadConfigAndUpdate(
                WorkingDirectory.SENSOR_CONFIG_DIR + File.separator + CONFIG_JSON_NAME
            )
        } catch (e: Exception) {
            mLogger.error("init", e)
        }
    }


    fun getSensorBean(sensorId: Int): SensorBean? =
        sensorConfig?.Sensors?.find { it.sensorDevID == sensorId }

    fun getGeneralProtocolBean(functionBean: ConnectFunctionBean): ProtocolBean? {
        // Picks the first protocol with any reply rule whose subprotocolfunction equals the
        // functionId; a null rule list counts as no match.
        return getSensorBean(functionBean.sensorId)?.generalProtocol?.find {
            it.replyRegular.aFunctionRegular?.any { afunc ->
                afunc.subprotocolfunction == functionBean.functionId
            } ?: false
        }
    }

    fun getDataUnit(functionId: Int, vendor: Int): String? {
        // Both functionId and vendor must match; with no match the result is null rather than the
        // default unit.
        val connectFunctionBean = SensorDataHandler.getConnectSensorConfig()?.find {
            it.functionId == functionId && it.vendor == vendor
        }
        return if (connectFunctionBean != null){
            getDataUnit(connectFunctionBean)
        }else{
            null
        }
    }

    fun getDataUnit(functionBean: ConnectFunctionBean): String {
        // Falls back to "1" when no protocol or rule matches; for example, a functionId absent
        // from every rule yields "1".
        return getGeneralProtocolBean(functionBean)?.replyRegular?.aFunctionRegular?.find {
            it.subprotocolfunction == functionBean.functionId
        }?.dataUnit ?: "1"

    }

    fun getSensorConfigBeanFromFile(filePath: String?): SensorConfigBean {
        // The given path is used only when it is non-empty and the file exists; otherwise the
        // asset with the same name is read.
        val info: SensorConfigBean? = if (!filePath.isNullOrEmpty() && FileUtils.isFileExist(filePath)) {
            JsonUtil.parseJsonFromFilePath(filePath, SensorConfigBean::class.java)
        } else {
            // Fall back to the config bundled in the assets
            val configJson = FileUtils.getTextFromFileInAsset(
                BaseApplication.getAppContext(), CONFIG_JSON_NAME
            )
            if (configJson.isNullOrEmpty()) {
                null
            } else {
                JsonUtil.fromJson(configJson, SensorConfigBean::class.java)
            }
        }
        // A bean counts as valid only with at least one sensor and a non-empty osFileNodePath; a
        // null parse result also throws.
        if (info != null && info.Sensors.isNotEmpty() && info.osFileNodePath.isNotEmpty()) {
            mLogger.debug("getSensorConfigBeanFromFile info = $info")
            return (info)
        } else {
            throw NovaJsonException()
        }
    }


    fun loadConfigAndUpdate(filePath: String) {
        mLogger.info("loadConfigAndUpdate")
        // Exceptions from reading propagate to the caller, so a failed reload leaves the previous
        // sensorConfig in place.
        val info = getSensorConfigBeanFromFile(filePath)
        if (info != null) {
            sensorConfig = (info)
            SensorDataHandler.hasNewSensorConfigToDatabase()
        }else{
            mLogger.warn(CONFIG_WARN_LOG)
        }
    }

    fun getSupportFunctionFromSensor(): MutableList<ConnectFunctionBean>? {
        return getSupportFunctionFromSensorBean(sensorConfig?.Sensors)
    }

    /**
     * Produces one entry per supported function of each sensor, all marked not connected; two
     * sensors with 3 and 2 functions give 5 entries, and null input gives an empty list.
     */
    internal fun getSupportFunctionFromSensorBean(sensorBean: List<SensorBean>?): MutableList<ConnectFunctionBean>? {
        val list = mutableListOf<ConnectFunctionBean>()
        sensorBean?.forEach {
            it.supportFunction.forEach { func ->
                list.add(ConnectFunctionBean().apply {
                    functionId = func
                    sensorId = it.sensorDevID
                    vendor = it.sensorManufacturer
                    vendorAliasName = it.vendorAliasName
                    baudRate = it.baudRate
                    isConnected = false
                })
            }
        }
        return list
    }

    fun getSensorConfig(): SensorConfigBean? {
        return sensorConfig
    }

}
