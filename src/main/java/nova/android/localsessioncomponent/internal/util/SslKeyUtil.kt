/*
 * Supplies the SSL key store file from the JKS working directory, copying the bundled ssl.jks
 * asset there when it is missing so later calls find it on disk.
 */
package nova.android.localsessioncomponent.internal.util

import android.content.Context

import java.io.File

import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.consts.WorkingDirectory
import nova.android.toolscomponent.android.FileForAndroidUtil

object SslKeyUtil {


    /**
     * ssl证书秘钥
     * */
    const val SSL_KEY_STORE_PASSWORD = "CHANGE_ME_KEYSTORE_PASSWORD"
    private const val FILE_SSL_KEY_STORE = "ssl.jks"
    fun getSslKeyFile(context: Context= BaseApplication.getAppContext().applicationContext):File{
        val filePath = WorkingDirectory.JKS_DIRECTORY +File.separator+ FILE_SSL_KEY_STORE
        val file = File(filePath)
        // The copy runs only when the file is absent, so an existing file is returned as it is,
        // even if it differs from the asset.
        if (!file.exists()) {
            FileForAndroidUtil.copyAssetsToDst(context, FILE_SSL_KEY_STORE, filePath)
        }
        return file

    }
}
