/*
 * Implements the color temperature service on receiver hardware by mapping each preset to a fixed
 * three-byte RGB brightness triple. Setting writes the triple for the requested preset. Reading
 * walks the ports and maps the first readable triple back to a preset. init(context) must run
 * before any error path, because those paths read strings from mContext.
 */
package nova.android.colortemperatureservice.internal.impl

import android.content.Context

import nova.android.colortemperatureservice.R
import nova.android.colortemperatureservice.external.api.ColorTemperatureApi
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.hardwarelibrary.external.api.IReceiverManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleannotation.DeviceType
import nova.android.moduleannotation.ServiceScope
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi

/**
 * 色温接口实现类
 */
@ServiceScope
class ColorTemperatureApiImpl : ColorTemperatureApi {
    /**
     * Both injected fields are filled by NRouter in the init block.
     */
    @Autowired
    lateinit var hw: IReceiverManager

    @Autowired
    lateinit var infoApi: ISystemKernelInfoApi

    private lateinit var mContext: Context
    private val logger = LoggerManager.getRunningLogger("ColorTemperatureApiImpl")
    // 各色温对应的RGB亮度
    private val validColorTemperatures = mapOf(
            ColorTemperatureApi.COLOR_TEMPERATURE_SHARP to byteArrayOf(
                    0xD6.toByte(),
                    0xDF.toByte(),
                    0xFF.toByte()
            ),
            ColorTemperatureApi.COLOR_TEMPERATURE_NORMAL to byteArrayOf(
                    0xFF.toByte(),
                    0xFF.toByte(),
                    0xFF.toByte()
            ),
            ColorTemperatureApi.COLOR_TEMPERATURE_SOFT to byteArrayOf(
                    0xFF.toByte(),
                    0xE2.toByte(),
                    0xC0.toByte()
            )
    )

    init {
        NRouter.getInstance().inject(this)
    }

    override fun init(context: Context) {
        logger.info("init")
        mContext = context
    }

    override fun getColorTemperature(): Int {
        // LCB4K devices use a fixed count of 20 ports; other devices take the size of the kernel
        // port config and throw NovaNullException when it is null.
        val portCount = if (ConfigurationManager.isDeviceMatch(DeviceType.LCB4K)) {
            20
        } else {
            val portConfig = infoApi.portConfig
            portConfig?.size ?: run {
                val msg = mContext.getString(R.string.invalid_port)
                logger.error(msg)
                throw NovaNullException(msg)
            }
        }
        var ex: NovaException? = null
        var colorTemperature = -1
        // Only the first readable port decides the result: a successful read clears any earlier
        // exception and breaks out of the loop. If every port throws, the last exception is
        // rethrown below.
        for (port in (0 until portCount)) {
            try {
                val bytes = hw.getRGBBrightness(port)
                var finded = false
                for (value in validColorTemperatures.values) {
                    if (value.contentEquals(bytes)) {
                        finded = true
                        break
                    }
                }
                // An unmatched triple yields NORMAL, so once a port is read the result is always
                // one of the three presets.
                colorTemperature = if (finded) {
                    validColorTemperatures.entries.first { it.value.contentEquals(bytes) }.key
                } else {
                    // 读取到的色温为自定义的
                    ColorTemperatureApi.COLOR_TEMPERATURE_NORMAL
                }
                ex = null
                break
            } catch (e: NovaException) {
                ex = e
                logger.error(mContext.getString(R.string.invalid_color_temperature), e)
            }
        }
        if (ex != null) {
            throw ex
        }
        // Reached only when portCount is 0, because every loop pass either sets colorTemperature
        // or records an exception.
        if (colorTemperature == -1) {
            val msg = mContext.getString(R.string.invalid_color_temperature)
            throw NovaInvalidParamsException(msg)
        }
        return colorTemperature
    }

    @Throws(NovaThirdProtocolRequestException::class)
    override fun setColorTemperature(colorTemperature: Int): Boolean {
        // Values outside the three presets throw NovaInvalidParamsException. A known preset writes
        // its triple, and the method returns true whenever setRGBBrightness returns without
        // throwing.
        val array = validColorTemperatures[colorTemperature] ?: run {
            val msg = mContext.getString(R.string.invalid_params)
            throw NovaInvalidParamsException(msg)
        }
        hw.setRGBBrightness(array[0], array[1], array[2])
        return true
    }
}
