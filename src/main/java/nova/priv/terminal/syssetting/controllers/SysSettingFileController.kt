/*
 * Reads, writes and checks files at caller-given paths through FileUtils. A null or empty path, or
 * a null FileBean, throws NovaInvalidParamsException instead of returning an error result; only a
 * failed write comes back as an error result.
 */
package nova.priv.terminal.syssetting.controllers

import java.io.File
import nova.android.commonlibrary.bean.FileBean
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.ResponseResult
import nova.android.toolscomponent.FileUtils

internal class SysSettingFileController {

    fun readFromSystemFile(path: String?): ResponseResult {
        if (path.isNullOrEmpty()) {
            throw NovaInvalidParamsException("data is null")
        }

        return ResponseResult.success(FileUtils.readStringFromFile(path))
    }

    fun writeToSystemFile(file: FileBean?): ResponseResult {
        if (file == null) {
            throw NovaInvalidParamsException("data is null")
        }

        // The FileBean's own path and content are passed on unchecked, and the boolean from
        // writeText alone decides between success and error.
        return if (FileUtils.writeText(file.content, file.filePath, false)) {
            ResponseResult.success()
        } else {
            ResponseResult.error("write failed")
        }
    }

    fun isFileExist(path: String?): ResponseResult {
        if (path.isNullOrEmpty()) {
            throw NovaInvalidParamsException("data is null")
        }

        return ResponseResult.success(File(path).exists())
    }
}
