/*
 * Reads FPGA details and starts an FPGA update through SysSettingRequestHandler, with both
 * requests sharing the trailing codes 5 and 22. getFpgaInfo blocks on sendSync and deserializes
 * the "data" payload into FpgaInfo. updateFpga sends the path with a listener and reports its
 * outcome only through that listener.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import com.google.gson.reflect.TypeToken
import nova.android.commonlibrary.ResultCallBack
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaNullException
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingFpgaApi
import nova.android.syssettingcomponent.external.bean.fpga.FpgaInfo
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

class SysSettingFpgaImpl : ISysSettingFpgaApi {

    override fun init(context: Context) {
    }

    override fun getFpgaInfo(): FpgaInfo? {
        // No reply, or a successful reply without "data", throws NovaNullException with the text
        // "request 0x9-5-16 failed". An unsuccessful reply throws NovaException carrying its
        // status and error text.
        return SysSettingRequestHandler.sysSettingMessageRequest.sendSync(
            9,
            5,
            22,
            null
        )?.let {
            if (it.success()) {
                return@let it.message.data?.getData("data", object : TypeToken<FpgaInfo>() {}.type)
            } else {
                throw NovaException(it.status(), it.errorMessage())
            }
        } ?: throw NovaNullException(
            "request 0x${9.toString(16)}-${5.toString(16)}-${22.toString(16)} failed"
        )

    }

    override fun updateFpga(path: String, listener: ResultCallBack<Boolean>) {
        SysSettingRequestHandler.requestSysSettingSuccess(
            12,
            5,
            22,
            path,
            listener
        )
    }


}
