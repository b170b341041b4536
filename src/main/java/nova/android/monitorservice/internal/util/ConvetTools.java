/*
 * Formats bytes as uppercase hexadecimal text, either unpadded or padded to two digits per byte,
 * and joins the padded pairs of a Byte array in order.
 */
package nova.android.monitorservice.internal.util;

public class ConvetTools {

    public static String byteToHexStrX1(byte b) //单个字节转换成16进制
    {
        // Masking with 0xFF stops sign extension, so (byte) -1 gives "FF" instead of eight hex
        // digits.
        String tmp = Integer.toHexString(b & 0xFF);
        return tmp.toUpperCase();
    }

    public static String byteToHexStrX2(byte b) //单个字节转换成16进制
    {
        String tmp = Integer.toHexString(b & 0xFF);
        // A one-digit result gets a leading zero, so 10 gives "0A" while 255 stays "FF".
        tmp = tmp.length() == 1 ? "0" + tmp : tmp;
        return tmp.toUpperCase();
    }

    public static String byteToHexStrX2(Byte[] b) {
        String strtmp = "";
        if (b != null) {
            for (int i = 0; i < b.length; i++) {
                strtmp += byteToHexStrX2(b[i]);
            }
        }
        return strtmp;
    }
}
