/*
 * Connects the sensor service to the LoRa service, the hardware function manager and the
 * multifunction card config through a single ISensorServiceInjector. initController must run
 * first: it injects the four lateinit services with NRouter and registers the anonymous injector,
 * whose callbacks read those fields later. The forbidden check returns true only for enabled LoRa
 * sync in slave mode with an environmental-monitoring regulation. Each environment reading walks
 * the card config for external devices of one type code and returns the readings that did not
 * throw.
 */
package nova.android.sensorcontroller

import nova.android.hardwarelibrary.external.api.IFunctionManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.moduleapi.NRouter
import nova.android.multifunctioncardservice.external.api.MultiFunctionCardApi
import nova.android.exceptioncomponent.NovaException
import nova.android.sensorservice.external.api.ISensorBusinessApi
import nova.android.sensorservice.external.contract.ISensorServiceInjector

class SensorServiceController {
    lateinit var mSensorService: ISensorBusinessApi

    lateinit var mLoraService: ILoraServiceApi

    lateinit var functionManager: IFunctionManager

    lateinit var multiFunctionCard: MultiFunctionCardApi

    private val logger:IBaseLogger = LoggerManager.getRunningLogger("SensorServiceController")

    /**
     * The inject call sits outside the try, so only a failure while registering the injector is
     * caught and printed.
     */
    fun initController(){
        NRouter.getInstance().inject(this)

        try {
            mSensorService.setServiceInjector(object :ISensorServiceInjector{
                override fun isForbiddenByLora(): Boolean {
                    //if lora sync is enabled, lora is slave, and regulation is Environmental Monitoring, forbidden
                    try {
                        // A null sync info, a disabled sync, a non-slave mode, or any exception
                        // all end in false.
                        mLoraService.getLoraSyncInfo()?.takeIf {
                            it.enable && it.mode== LoraModeBean.SLAVE
                        }?.let {
                            if(it.regulation.isEnvironmentalMonitoring){
                                return true
                            }
                        }
                    }catch (e:java.lang.Exception){
                        e.printStackTrace()
                    }
                    return false
                }

                override fun getEnvironmentBrightnessFromMultiFunction(): List<Int> {
                    // The device type codes used here are 0 for brightness, 1 for humidity and 2
                    // for temperature.
                    return getMultiFunctionExternalValues(0){ portIndex: Byte, connectIndex: Short, deviceIndex: Byte ->
                        functionManager.getFdEnvBrightness(deviceIndex, portIndex, connectIndex)
                    }
                }

                override fun getEnvironmentTemperatureFromMultiFunction(): List<Int> {
                    return getMultiFunctionExternalValues(2){ portIndex: Byte, connectIndex: Short, deviceIndex: Byte ->
                        functionManager.getFdEnvTemperature(deviceIndex, portIndex, connectIndex)
                    }
                }

                override fun getEnvironmentHumidityFromMultiFunction(): List<Int> {
                    return getMultiFunctionExternalValues(1){ portIndex: Byte, connectIndex: Short, deviceIndex: Byte ->
                        functionManager.getFdEnvHumidity(deviceIndex, portIndex, connectIndex)
                    }
                }

                private fun getMultiFunctionExternalValues(deviceType:Int, getValue: (portIndex:Byte, connectIndex:Short, deviceIndex:Byte)->Int): List<Int> {
                    // Produces one (portIndex, connectIndex, deviceIndex) triple for each matching
                    // external device on each card. A card whose device list is null adds nothing.
                    return multiFunctionCard.getConfig()?.FunCardList?.flatMap { cardInfo ->
                        cardInfo.exDeviceBeanList?.filter {
                            it.deviceType == deviceType
                        }?.map {
                            Triple(cardInfo.portIndex, cardInfo.connectIndex, it.deviceIndex)
                        } ?: emptyList()
                    }?.map {
                        try {
                            getValue(it.first,it.second,it.third).apply {
                                logger.info("sensor(p${it.first.toInt()}c${it.second.toInt()}d${it.third.toInt()}): $this")
                            }
                        }catch (e: NovaException){
                            e.printStackTrace()
                            logger.info("sensor(p${it.first.toInt()}c${it.second.toInt()}d${it.third.toInt()}): exception, ${e.message}")
                            -1000
                        }
                    }?.filter {
                        it != -1000
                    } ?: emptyList<Int>().apply {
                        logger.info("no device in config or no valid value")
                    }
                }
            })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
