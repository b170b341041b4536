/*
 * Switches a board's USB OTG port between host (1) and slave (2) and reports the current mode. The
 * platform reported by the injected kernel-info API decides how this is done. On RK312X the mode
 * is emulated through the UsbTetheringMode singleton: host means ADB off with USB tethering on,
 * and slave means ADB on with tethering off. On RK3368 the mode number is written to, or read
 * from, a sysfs file. Unsupported platforms give an error result from setOTGMode but an exception
 * from getOTGMode.
 */
package nova.priv.terminal.syssetting.controllers

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.FileUtils
import nova.priv.terminal.syssetting.util.UsbTetheringMode

class SysSettingOTGController {

    /**
     * Filled by the NRouter injection in init, so it is set before either public method runs.
     */
    @Autowired
    lateinit var systemInfo: ISystemKernelInfoApi

    private val MODE_HOST = 1
    private val MODE_SLAVE = 2
    private val SYS_OTG_MODE_FILE_PATH = "/sys/bus/platform/drivers/usb20_otg/force_usb_mode"

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SysSettingOTGController")

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * 设置 OTG 模式
     * @param mode   Int型 OTG 模式：1：HOST, 2: DEVICE
     */
    fun setOTGMode(mode: Int): ResponseResult {

        // Only 1 and 2 pass; for example, 0 or 3 throws instead of returning an error result.
        if (mode !in MODE_HOST..MODE_SLAVE) {
            throw NovaInvalidParamsException("invalid otg mode: $mode")
        }

        val result = when(systemInfo.platform){

            DeviceType.RK312X.device -> {
                if (mode == MODE_HOST) {//host

                    // Host is entered only when the USB function exists and RNDIS is not yet
                    // present; otherwise, including when tethering is already on, an error result
                    // comes back.
                    if(UsbTetheringMode.getInstance().isUsbExist() && !UsbTetheringMode.getInstance().isRndisExist()){
                        UsbTetheringMode.getInstance().setAdbOpen(false)
                        logger.info("${DeviceType.RK312X} set adb: ${false}")
                        UsbTetheringMode.getInstance().enableUsbTethering(BaseApplication.getAppContext().applicationContext)
                        ResponseResult.success()
                    }else{
                        ResponseResult.error("usb tethering mode failed")
                    }

                } else {//slave

                    // Slave needs RNDIS present, which mirrors the host check, so asking for the
                    // current mode again returns an error.
                    if(UsbTetheringMode.getInstance().isUsbExist() && UsbTetheringMode.getInstance().isRndisExist()){
                        UsbTetheringMode.getInstance().setAdbOpen(true)
                        logger.info("${DeviceType.RK312X} set adb: ${true}")
                        UsbTetheringMode.getInstance().disableUsbTethering(BaseApplication.getAppContext().applicationContext)
                        ResponseResult.success()
                    }else{
                        ResponseResult.error("usb tethering mode failed")
                    }
                }
            }

            DeviceType.RK3368.device -> {
                // Overwrites the sysfs file with the mode as decimal text, so 2 becomes "2"; a
                // failed write gives an error result with no message.
                if (FileUtils.writeText("$mode", SYS_OTG_MODE_FILE_PATH, false)) {
                    ResponseResult.success()
                } else {
                    ResponseResult.error()
                }
            }

            else -> {
                ResponseResult.error(54.toShort(), "unsupported platform")
            }
        }
        return result
    }

    /**
     * 获取 OTG 模式
     */
    fun getOTGMode(): ResponseResult {

        val mode = when(systemInfo.platform) {

            DeviceType.RK312X.device -> {
                // On an LED display the mode is inferred from ADB state, the way setOTGMode leaves
                // it: ADB open means slave. Other displays always report slave.
                if (systemInfo.displayDevice == DeviceType.LED.device) {
                    if(UsbTetheringMode.getInstance().isAdbOpen()){
                        MODE_SLAVE
                    }else{
                        MODE_HOST
                    }
                } else {
                    MODE_SLAVE
                }
            }

            DeviceType.RK3368.device -> {
                // A missing file or contents that do not parse as an integer throw rather than
                // return an error result.
                FileUtils.readStringFromFile(SYS_OTG_MODE_FILE_PATH)?.toIntOrNull() ?: throw NovaNullException("read otg mode null")
            }

            else -> throw NovaException(54.toShort(),"unsupported platform: ${systemInfo.platform}")
        }
        return ResponseResult.success(mode)
    }
}
