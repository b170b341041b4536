/*
 * Sums a run of bytes into a short checksum.
 */
package nova.android.toolscomponent;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * 校验工具类
 *
 */
public class CheckUtil {
    private static IBaseLogger logger = LoggerManager.getRunningLogger(CheckUtil.class.getSimpleName());

    /**
     * 多个字节累加，返回short类型的累加和
     * @return 累加和
     */
    public static short checkSum(byte[] data,int firstIndex,int len){
        short sum=0;
        for (int i=0;i<len;i++){
            // Bytes are added as signed values and the short wraps, so {0x7F, 0x01} sums to 128,
            // {0xFF} to -1, and len 0 to 0.
            sum+=data[firstIndex+i];
        }
        return sum;
    }

}
