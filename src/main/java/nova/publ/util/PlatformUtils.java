/*
 * Reports the chip platform name by reading the ro.board.platform system property through
 * reflection on android.os.SystemProperties, and falls back to Build.BOARD.
 */
package nova.publ.util;

import android.os.Build;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlatformUtils {
    
    private static final Logger logger = LoggerFactory.getLogger("PlatformUtils");
    
    /**
     * 取得芯片平台型号
     * @return 返回平台型号
     */
    public static String platform() {

        String key    = "ro.board.platform";         // 芯片平台型号
        // Preset as the fallback: argVal is replaced only if the reflective lookup below succeeds.
        // Any exception, such as a missing class or method or a failed invoke, is logged and
        // Build.BOARD is returned.
        String argVal = Build.BOARD;                 // 获取系统参数失败，则取很旧的方式来获取芯片型号
        
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method getval= SystemProperties.getDeclaredMethod("get", new Class[] {String.class});
            // The method is static, so the receiver passed to invoke is null.
            argVal = (String) getval.invoke(null, new Object[] {key});    
            logger.info("platform: {}", argVal);
            
        } catch (Exception e) {
            logger.error("{}", e.getMessage());
        }
        
        return argVal;
    }
    
}
