/*
 * Backs three key getters with native code from a library that is loaded once, when the object
 * first initialises.
 */
package nova.android.iotservice.internal.contract

import android.content.Context
import nova.android.loggercomponent.logger.LoggerManager

object CipherUtil {
    private val logger = LoggerManager.getRunningLogger(
        CipherUtil::class.java.simpleName
    )

    external fun getPublicKey(context: Context): String

    external fun getSignatureKey(context: Context): String

    external fun getPrivateKey(context: Context): String

    /**
     * Runs on first access to the object, so the library load is attempted before any external
     * function can be called.
     */
    init {
        try {
            System.loadLibrary("iot-cipher")
            logger.info("loadLibrary")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
