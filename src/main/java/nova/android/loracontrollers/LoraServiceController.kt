/*
 * Hands the Lora service an injector that pulls volume, brightness, timezone index, sensor vendor
 * and stored sensor values from the other services only when the Lora service calls it. The
 * constructor runs the router's injection, so all service fields must be set before initController
 * is called. The vendor and timezone lookups turn any exception into -1. The volume,
 * sensor-database and brightness lookups let exceptions pass back to the Lora service.
 */
package nova.android.loracontrollers

import nova.android.brightnessservice.external.api.BrightnessServiceApi
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.loraservice.external.api.ILoraServiceInjector
import nova.android.moduleapi.NRouter
import nova.android.moduleannotation.Autowired
import nova.android.sensorservice.external.api.ISensorBusinessApi
import nova.android.sensorservice.external.api.ISensorDatabaseApi
import nova.android.timeservice.external.api.TimeServiceApi
import nova.android.volumeservice.external.api.VolumeServiceApi

class LoraServiceController {
    init {
        // Runs in the constructor so the lateinit fields below are assigned before any method
        // reads them; reading one that was never assigned throws.
        NRouter.getInstance().inject(this)
    }

    @Autowired
    lateinit var mLoraService: ILoraServiceApi

    @Autowired
    lateinit var mSensorService: ISensorBusinessApi

    @Autowired
    lateinit var mSensorDatabase: ISensorDatabaseApi

    @Autowired
    lateinit var mVolumeService: VolumeServiceApi

    @Autowired
    lateinit var mBrightnessService: BrightnessServiceApi

    @Autowired
    lateinit var mTimeService: TimeServiceApi

    fun initController() {
        try {
            // If setInjector throws, for example NovaUnsupportedException, the catch at the end
            // only prints it, and the Lora service is left without these callbacks.
            mLoraService.setInjector(object : ILoraServiceInjector {
                override fun currentConnectSensorVendor(): Int {
                    //查询manager连接到哪个vendor上了
                    return try {
                        // The injector methods run later, whenever the Lora service calls them, so
                        // this reads whatever sensor service the field holds at that time.
                        mSensorService.getCurrentConnectSensorVendor()
                    } catch (e: Exception) {
                        // Any failure is swallowed and reported as vendor -1 instead of being
                        // passed back to the Lora service.
                        e.printStackTrace()
                        -1
                    }
                }

                override fun getSensorValueFromDb(functionId: Int): Int {
                    // Only originValue of the stored record is returned; exceptions from the
                    // database call are not caught here.
                    return mSensorDatabase.getSensorValueFromDb(functionId).originValue
                }


                override fun getTimezoneIndex(): Byte {
                    val timezoneIndex: Int = try {
                        mTimeService.getTimezoneIndex()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        -1
                    }
                    // toByte keeps only the low 8 bits, so -1 stays -1, while an index of 300
                    // would arrive as 44.
                    return timezoneIndex.toByte()
                }

                override fun getVolume(): Int {
                    //获取音量
                    return mVolumeService.getVolumePercentValue().toInt()
                }

                @Throws(
                    NovaNullException::class,
                    NovaThirdProtocolRequestException::class,
                    NovaTimeoutException::class,
                    NovaUnsupportedException::class
                )
                // No catch here, so the declared Nova exceptions from the brightness service reach
                // the Lora service's caller.
                override fun getBrightness(): Int {
                    //获取屏幕亮度
                    return mBrightnessService.getBrightnessHardwareValue(true)
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
