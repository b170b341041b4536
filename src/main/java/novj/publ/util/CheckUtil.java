/*
 * Adds count bytes from offset as signed values into a short, which wraps on overflow.
 */
package novj.publ.util;

/**
 * validate utils
 */
public class CheckUtil {
    public static short checkSum(byte[] data, int offset, int count) {
        short sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (short) data[offset + i];
        }
        return sum;
    }

}
