/*
 * Resolves the FTP keystore path under the working key directory, copying the bundled asset there
 * first when the file is absent.
 */
package nova.platform.terminal.util;

import java.io.File;

import nova.platform.terminal.WorkingDirectory;
import nova.publ.app.ApplicationWrapper;
import nova.publ.util.FileUtilsForAndroid;

public class TlsKeyUtils {
    public static String getFtpKeyPath(){
        String ftpKey = WorkingDirectory.JKS_KEY + File.separator + "ftpkey.jks";
        File ftp_key = new File(ftpKey);
        // The asset is copied only when the file is missing, so an existing file is kept even if
        // the asset differs; the path is returned either way.
        if (!ftp_key.exists()) {
            FileUtilsForAndroid.copyAssetsToDst(ApplicationWrapper.getContext(), "ftpkey.jks", ftpKey);
        }
        return ftpKey;
    }
}
