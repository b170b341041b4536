/*
 * Reads, writes and checks files on the system side by sending requests through
 * SysSettingRequestHandler with first code 28 and last code 22. The middle code picks the action:
 * 22 to read, 23 to write, 16 to check existence. Reads and existence checks call sendSync
 * directly and unwrap the "data" payload, while the write goes through the helper that returns a
 * Boolean.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import com.google.gson.reflect.TypeToken
import nova.android.commonlibrary.bean.FileBean
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingFileOperateImpl : ISysSettingFileOperateApi {
    override fun init(context: Context) {
    }

    @Throws(NovaTimeoutException::class)
    override fun readFromSystemFile(path: String): String? {
        // Codes appear in the error text in hex, so a null reply here reads "request 0x1c-16-16
        // failed". An unsuccessful reply raises NovaException instead.
        return SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            28,
            22,
            22,
            path
        )?.let {
            if (it.success()) {
                return@let it.message.data?.getData(
                    "data",
                    object : TypeToken<String>() {}.type
                )
            } else {
                throw NovaException(it.status(), it.errorMessage())
            }
        } ?: throw NovaNullException(
            "request 0x${28.toString(16)}-${22.toString(16)}-${22.toString(16)} failed"
        )
    }

    @Throws(NovaTimeoutException::class)
    override fun writeToSystemFile(path: String, content: String): Boolean {
        return SysSettingRequestHandler.requestSysSettingSuccess(
            28,
            23,
            22,
            FileBean(content, path)
        )
    }

    @Throws(NovaTimeoutException::class)
    override fun isSystemFileExist(path: String): Boolean {
        // The comparison with true turns the nullable payload into a plain Boolean. A missing
        // payload never reaches the comparison, because let then yields null and the elvis throws.
        return (SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            28,
            16,
            22,
            path
        )?.let {
            if (it.success()) {
                return@let it.message.data?.getData<Boolean>(
                    "data",
                    object : TypeToken<Boolean>() {}.type
                )
            } else {
                throw NovaException(it.status(), it.errorMessage())
            }
        } ?: throw NovaNullException(
            "request 0x${28.toString(16)}-${16.toString(16)}-${22.toString(16)} failed"
        )) == true
    }
}
