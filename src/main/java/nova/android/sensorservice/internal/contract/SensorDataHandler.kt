/*
 * Reads one sensor value for a function id and keeps the stored list of connectable sensor
 * functions in shared preferences. A read finds the connected bean for the id in the stored config
 * and gets its protocol from SensorConfigReader. It then sends the packet through
 * SensorTransceiver and decodes the reply with a SensorDataParser. Readings from sensor ids 85 and
 * 86 are then averaged with values from the multi function card. The stored list lives under the
 * key "connect_sensor_config". configDefaultConnectSensor seeds it, and saveConnectSensorConfig
 * and hasNewSensorConfigToDatabase rebuild it from SensorConfigReader's supported list.
 */
package nova.android.sensorservice.internal.contract

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.sensorservice.external.bean.ConnectFunctionBean
import nova.android.sensorservice.external.bean.SensorResponseBean
import nova.android.toolscomponent.reflect.TypeBuilder

internal object SensorDataHandler {
    private val mLogger= LoggerManager.getRunningLogger("SensorDataHandler")
    @Autowired
    lateinit var mSpDatabase: ISharedPreference
    /**
     * Created in init after injection and reused for every read.
     */
    private lateinit var mParser: SensorDataParser

    /**
     * Sensor ids whose readings are averaged with the multi function card and which
     * configDefaultConnectSensor connects by default.
     */
    const val SENSOR_NOVA_BRIGHTNESS = 85
    const val SENSOR_NOVA_TEMPERATURE = 86

    /**
     * Injection runs first so mSpDatabase is set before any config method reads or writes the
     * stored list.
     */
    init {
        NRouter.getInstance().inject(this)
        mParser = SensorDataParser()
    }

    /**
     * Returns the reading and unit for one function id, using -1000 as the failure value
     * throughout. It throws for ids outside 1..19. With no connected bean for the id, the value is
     * -1000 and the unit is "1". A reply that fails to parse also yields -1000 before averaging.
     */
    fun getSingleProtocolSensorData(functionId: Int): SensorResponseBean {
        val connectFunctionBean = getConnectedFunctionBean(functionId)
        val resultValue: Int
        val resultUnit: String
        if (connectFunctionBean != null) {
            val protocolBean = SensorConfigReader.getGeneralProtocolBean(connectFunctionBean)
            resultValue = if (protocolBean != null) {
                val responseBytes = SensorTransceiver.sendSensorPacket(protocolBean, connectFunctionBean.baudRate)
                mParser.parseData(responseBytes, protocolBean, connectFunctionBean.functionId)
            } else {
                mLogger.error(logProtocolBeanNull)
                -1000
            }
            resultUnit = SensorConfigReader.getDataUnit(connectFunctionBean)
            mLogger.info("functionId: $functionId, read: $resultValue")
        } else {
            resultValue = -1000
            resultUnit = "1"
            mLogger.debug( "$logNullFunctionBean$functionId")
        }

        // Nova sensors are averaged with the values read by the multi function card
        return when (connectFunctionBean?.sensorId) {
            // For the temperature sensor, function 5 is averaged with card humidity values and
            // function 6 with card temperature values. Any other id gets an empty list, so the
            // sensor value passes through unchanged.
            SENSOR_NOVA_TEMPERATURE -> SensorResponseBean(getNovaSensorAverageValue(resultValue) {
                when (functionId) {
                    5 -> {
                        SensorServiceInjector.mSensorServiceInjector?.getEnvironmentHumidityFromMultiFunction()
                    }
                    6 -> {
                        SensorServiceInjector.mSensorServiceInjector?.getEnvironmentTemperatureFromMultiFunction()
                    }
                    else -> {
                        mLogger.info("unsupport functionId = $functionId")
                        listOf()
                    }
                }
            }, resultUnit)

            SENSOR_NOVA_BRIGHTNESS -> SensorResponseBean(getNovaSensorAverageValue(resultValue) {
                SensorServiceInjector.mSensorServiceInjector?.getEnvironmentBrightnessFromMultiFunction()
            }, resultUnit)
            else -> {
                mLogger.info("$logNotNovaSensor$functionId")
                SensorResponseBean(resultValue, resultUnit)
            }
        }.apply {
            // A -1000 can survive averaging only when the card supplied no values.
            if (this.originValue == -1000) {
                mLogger.error("$logInvalidSensorValue$functionId")
            }
        }
    }

    /**
     * Merges the sensor value with the card values by integer-truncated mean. For example, value
     * 20 with card [22, 24] gives (22+24+20)/3 = 22. A -1000 sensor value is left out, so card
     * [22, 24] alone gives 23. With a null or empty card list, the sensor value is returned as is.
     */
    private fun getNovaSensorAverageValue(value: Int, getMultiFunctionSensors: () -> List<Int>?
    ): Int {
        val multiFunction: List<Int>?
        var functionValue = value
        multiFunction = getMultiFunctionSensors()
        if (!multiFunction.isNullOrEmpty()) {
            mLogger.info("multi function card read: $multiFunction")
            functionValue = if (functionValue != -1000) {
                multiFunction.toMutableList().run {
                    add(functionValue)
                    average()
                }.toInt()
            } else {
                multiFunction.average().toInt()
            }
        } else {
            mLogger.info(logMultiFunctionFailed)
        }
        return functionValue
    }
    
    /**
     * Reads the stored list back as a MutableList of ConnectFunctionBean, since the generic type
     * must be built explicitly for JSON decoding.
     */
    fun getConnectSensorConfig():List<ConnectFunctionBean>?{
        val collectionType = TypeBuilder
            .newInstance(MutableList::class.java)
            .addTypeParam(ConnectFunctionBean::class.java)
            .build()
        return mSpDatabase.getJsonBean("connect_sensor_config",collectionType)
    }

    /**
     * Rebuilds the stored list from the supported list rather than saving the argument directly.
     * Each supported entry takes isConnected from argument entries with the same functionId,
     * sensorId and vendor. If several match, the last one wins. Entries with no match keep the
     * reader's default, and argument entries not in the supported list are dropped.
     */
    fun saveConnectSensorConfig(connectFunctionBeanList: List<ConnectFunctionBean>) {
        val defaultConnectList:MutableList<ConnectFunctionBean>? =
            SensorConfigReader.getSupportFunctionFromSensor()
        defaultConnectList?.forEach{ defaultConfig ->
            val filterConfig = connectFunctionBeanList.filter {
                (defaultConfig.functionId == it.functionId) && (defaultConfig.sensorId == it.sensorId) && (defaultConfig.vendor == it.vendor)
            }
            filterConfig.forEach{
                defaultConfig.isConnected = it.isConnected
            }
        }
        mSpDatabase.saveJsonBean("connect_sensor_config",defaultConnectList)
    }


    /**
     * Seeds the stored list only when it is absent or empty. The seed is the supported list with
     * function 10 on the brightness sensor and function 6 on the temperature sensor marked
     * connected. An existing non-empty list is left untouched.
     */
    fun configDefaultConnectSensor() {
        val connectList = getConnectSensorConfig()
        if (connectList.isNullOrEmpty()){
            mLogger.debug("configDefaultConnectSensor")
            val defaultConnectList:MutableList<ConnectFunctionBean>? =
                SensorConfigReader.getSupportFunctionFromSensor()
            // connect the Nova brightness and Nova temperature sensors by default
            defaultConnectList?.filter {
                (it.functionId == 10 && it.sensorId == SENSOR_NOVA_BRIGHTNESS) ||
                        (it.functionId == 6 && it.sensorId == SENSOR_NOVA_TEMPERATURE)
            }?.forEach {
                it.isConnected = true
            }
            defaultConnectList?.let {
                mSpDatabase.saveJsonBean("connect_sensor_config",it)
            } ?: run {
                mLogger.error( "defaultConnectList is null")
            }
            return
        }
        mLogger.error( "getConnectSensorConfig is null")

    }

    /**
     * Returns true only when both the stored and supported lists are non-empty and their sizes
     * differ. In that case it also re-saves through saveConnectSensorConfig, keeping the stored
     * connection flags. For example, stored 12 entries against 14 supported entries saves 14 and
     * returns true.
     */
    fun hasNewSensorConfigToDatabase(): Boolean {
        val connectListFromDatabase = getConnectSensorConfig()
        val connectListFromSensor = SensorConfigReader.getSupportFunctionFromSensor()
        connectListFromDatabase?.let {
            if (connectListFromSensor.isNullOrEmpty() || connectListFromDatabase.isNullOrEmpty()){
                return false
            }
            if( connectListFromDatabase.size != connectListFromSensor.size ){
                saveConnectSensorConfig(connectListFromDatabase)
                return true
            }
        }
        return false
    }

    /**
     * Returns the vendor of the first connected bean in the stored list, or -1 when no list is
     * stored.
     */
    fun getConnectSensorVendor(): Int {
        getConnectSensorConfig()?.let{
            it.first { bean-> bean.isConnected }.let { bean ->
                return bean.vendor
            }
        }
        return -1
    }

    /**
     * Function ids must lie in 1..19. The result is the first stored bean for the id that is also
     * connected, so an unconnected entry for the id yields null.
     */
    private fun getConnectedFunctionBean(functionId: Int): ConnectFunctionBean? {
        if (functionId !in 1..19) {
            throw NovaInvalidParamsException("invalid function id")
        }
        val sensorList = getConnectSensorConfig()
        return sensorList?.firstOrNull { (it.functionId == functionId) && it.isConnected }
    }

    const val logNotNovaSensor = "not nova sensor, functionId: "
    const val logMultiFunctionFailed = "multi function card read sensor failed"
    const val logDevPathNull = "devPath is null"
    const val logProtocolBeanNull = "protocolBean is null"
    const val logInvalidSensorValue = "connectFunctionBean has invalid value , functionId = "
    const val logNullFunctionBean = "connectFunctionBean is null, functionId = "
}
