/*
 * Exposes a native file decryption call from rc2-lib, which the static block loads when the class
 * is first initialised.
 */
package nova.android.configscreenservice.internal.util;

public class RC2Util {

    static {
        System.loadLibrary("rc2-lib");
    }

    public static native boolean RC2FileDecrypt(String inputFile, String key);
}
