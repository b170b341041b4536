/*
 * Takes a screenshot asynchronously. The parameters are packed into a Bundle and sent with
 * sendAsync using codes 2/5 and short 22. When the reply arrives, a MessengerCallback forwards it
 * to the caller's ResultCallBack. The method returns before the reply arrives, so results come
 * only through the listener.
 */
package nova.android.syssettingcomponent.internal.impl

import android.content.Context
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import nova.android.commonlibrary.ResultCallBack
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.messengercomponent.MessengerCallback
import nova.android.messengercomponent.ProcessMessage
import nova.android.messengercomponent.getData
import nova.android.syssettingcomponent.external.api.ISysSettingScreenShotApi
import nova.android.syssettingcomponent.internal.contract.SysSettingRequestHandler

internal class SysSettingScreenShotImpl : ISysSettingScreenShotApi {

    private val logger = LoggerManager.getRunningLogger("SysSettingScreenShotImpl")

    override fun init(context: Context) {
        logger.info("init")
    }

    override fun screenshot(
        width: Int,
        height: Int,
        rotation: Int,
        type: String,
        fileName: String?,
        listener: ResultCallBack<String>
    ) {
        // The type goes under the key "pic_type" rather than "type". fileName may be null, and it
        // is stored as a null string entry.
        val data = Bundle().apply {
            putInt("width", width)
            putInt("height", height)
            putInt("rotation", rotation)
            putString("pic_type", type)
            putString("fileName", fileName)
        }

        // Unlike the synchronous calls elsewhere, a null or failed reply does not throw here;
        // every outcome is reported through the callback.
        SysSettingRequestHandler.sysSettingMessageRequest.sendAsync(
            2.toByte(),
            5.toByte(),
            22.toShort(),
            data,
            object : MessengerCallback {
                // The listener always receives the "data" string, which may be null, together with
                // the status. The error message is passed only when the reply is unsuccessful, and
                // null otherwise.
                override fun callback(message: ProcessMessage) {
                    listener.onCallBack(
                        message.message.data?.getData<String>(
                            "data",
                            object : TypeToken<String>() {}.type
                        ),
                        message.status(),
                        if (message.success()) null else message.errorMessage()
                    )
                }
            }
        )
    }
}
