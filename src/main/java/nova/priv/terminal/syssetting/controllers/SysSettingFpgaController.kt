/*
 * Upgrades the FPGA from an image file and reads back its header. On devices configured as TCC70
 * the image bytes go to SpiManager; on others they go to a lazily created FpgaUpdater together
 * with the file length. A positive result counts as success. getFpga always reads through
 * FpgaUpdater, whatever the device type.
 */
package nova.priv.terminal.syssetting.controllers

import java.io.File
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaNotExistException
import nova.android.hwprocessorcomponent.internal.tcc70.SpiManager
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.ResponseResult
import nova.android.toolscomponent.FileUtils
import nova.platform.terminal.hw.fpga.FpgaUpdater

internal class SysSettingFpgaController {

    private val fpgaUpdater by lazy {
        FpgaUpdater()
    }

    fun updateFpga(path: String?): ResponseResult {
        if (path.isNullOrEmpty()) {
            throw NovaInvalidParamsException("data is null")
        }
        val file = File(path)
        if (!file.exists()) {
            throw NovaNotExistException("file($path) not existed")
        }
        val result = if (ConfigurationManager.isDeviceSupported(DeviceType.TCC70)) {
            SpiManager.getInstance().updateFpga(FileUtils.readBytesFromFile(path))
        } else {
            fpgaUpdater.update(FileUtils.readBytesFromFile(path), file.length().toInt())
        }

        // Any result of zero or below becomes an error carrying that value as a short code, so
        // values outside the short range are truncated by toShort.
        return if (result > 0) {
            ResponseResult.success()
        } else {
            ResponseResult.error(result.toShort(), "fpga upgrade failed")
        }
    }

    fun getFpga(): ResponseResult {
        return ResponseResult.success(fpgaUpdater.getFpgaHeader())
    }
}
