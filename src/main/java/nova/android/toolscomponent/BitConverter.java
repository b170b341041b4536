/*
 * Converts between bytes and text: hex strings, binary digit strings, UTF-16 and UTF-8 text, and
 * multi-byte integers. The integer helpers put the least significant byte first, except
 * bytesToIntBigEndian. Hex output uses the lower-case digits in hexDigits. The parse and charset
 * helpers log failures and return a default, null or empty value, while the array helpers let bad
 * indexes throw.
 */
package nova.android.toolscomponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * 转换比特
 *
 */

public class BitConverter {

    private static IBaseLogger logger = LoggerManager.getRunningLogger(BitConverter.class.getSimpleName());


    /**
     * hex char digits的数组
     */
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final int TWO = 2;
    private static final int EIGHT = 8;


    /**
     * Both arguments are ASCII hex characters given as bytes, each decoded through Byte.decode, so
     * '3' and 'A' give 0x3A. A byte that is not a hex digit makes Byte.decode throw
     * NumberFormatException.
     */
    public static byte unitByte(byte byte1, byte byte2) {
        byte[] data = new byte[1];
        data[0] = byte1;
        String hex = new String(data);
        byte high = Byte.decode("0x" + hex).byteValue();
        high = (byte) (high << 4);
        data[0] = byte2;
        hex = new String(data);
        byte low = Byte.decode("0x" + hex).byteValue();
        // XOR works as OR here because the low nibble of high is always zero after the shift.
        return (byte) (high ^ low);
    }

    /**
     * Tries upper-case digits first, then lower-case. A character in neither table yields -1.
     */
    public static byte toByte(char c) {
        byte b = (byte) "0123456789ABCDEF".indexOf(c);

        if (b == -1) {
            b = (byte) "0123456789abcdef".indexOf(c);
        }

        return b;
    }

    /**
     * The mask keeps the shifted nibble inside one byte, so 'f' and '0' give 0xF0 (-16 as a signed
     * byte). Non-hex characters count as 0 through hexChar2Byte.
     */
    public static byte unitChar(char highChar, char lowChar) {
        byte high = BitConverter.hexChar2Byte(highChar);
        byte low = BitConverter.hexChar2Byte(lowChar);

        return (byte) ((0xF0 & (high << 4)) ^ low);
    }

    /**
     * hex字符串转byte数组
     *
     * @param hexString 待转换的hex字符串
     * @return 转换后的byte数组结果
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() <= 0) {
            return null;
        }
        // Each pair of characters fills one byte, so "1aF0" gives {0x1A, 0xF0}. An odd length
        // makes charAt(i + 1) throw on the last pair.
        byte[] result = new byte[hexString.length() / TWO];
        int j = 0;

        for (int i = 0; i < hexString.length(); i = i + TWO) {
            char highChar = hexString.charAt(i);
            char lowChar = hexString.charAt(i + 1);

            result[j++] = BitConverter.unitChar(highChar, lowChar);
        }

        return result;
    }

    /**
     * byte[]转换为hex字符串, 返回的hex字符串长度是byte[]长度的两倍
     *
     * @param b 是一个byte[]
     * @return 返回对应的hexString
     */
    public static String toHexString(byte[] b) {

        return toHexString(b, b.length);
    }

    public static String toHexString(byte[] b, int len) {

        // Writes only the first len bytes, two digits each. A len larger than the array throws,
        // and a null array throws in either overload.
        StringBuilder hexBuf = new StringBuilder(2 * b.length);

        for (int i = 0; i < len; i++) {
            hexBuf.append(hexDigits[(b[i] & 0xF0) >>> 4]).append(
                    hexDigits[b[i] & 0x0F]);
        }

        return hexBuf.toString();

    }

    /**
     * byte转换为hex字符串, 返回的hex字符串长度是byte长度的两倍
     *
     * @param b 是一个byte
     * @return 返回对应的hexString
     */
    public static String toHexString(byte b) {
        StringBuilder hexBuf = new StringBuilder();

        // Masking before the shift drops the sign bits, so -1 prints as "ff".
        hexBuf.append(hexDigits[(b & 0xF0) >>> 4])
                .append(hexDigits[b & 0x0F]);

        return hexBuf.toString();
    }


    private static final int BOOLEAN_VALUE = 0xff;

    /**
     * Puts the least significant byte first: 0x03F4 gives b[index] = 0xF4 and b[index + 1] = 0x03.
     */
    public static void shortToBytes(byte[] b, int index, short s) {
        b[index] = (byte) s;
        b[index + 1] = (byte) (s >> EIGHT);
    }

    /**
     * f4 03 00 00 -> 0x3f4
     */
    public static void intToBytes(byte[] b, int index, int i) {
        // Needs four bytes from index. A negative value writes its two's-complement bytes, so -1
        // gives ff ff ff ff.
        b[index] = (byte) i;
        b[index + 1] = (byte) (i >> EIGHT);
        b[index + TWO] = (byte) (i >> (EIGHT * TWO));
        b[index + 3] = (byte) (i >> (EIGHT * 3));
    }

    /**
     * f4 03 ->0x3f4
     */
    public static short bytesToShort(byte[] b, int index) {
        // Masking each byte first stops a value such as 0xF4 from spreading sign bits into the
        // result.
        short low = (short) ((short) b[index] & BOOLEAN_VALUE);
        short high = (short) ((short) b[index + 1] & BOOLEAN_VALUE);
        high <<= EIGHT;

        return (short) (low | high);
    }

    public static int bytesToInt(byte[] b, int index) {
        int b0 = b[index] & BOOLEAN_VALUE;
        int b1 = (b[index + 1] & BOOLEAN_VALUE) << 8;
        int b2 = (b[index + TWO] & BOOLEAN_VALUE) << 16;
        // Shifting the fourth byte to bit 24 can set the sign bit, so ff ff ff ff reads back as
        // -1.
        int b3 = (b[index + 3] & BOOLEAN_VALUE) << 24;

        return b0 | b1 | b2 | b3;
    }

    /**
     * 字节数据（低位在前）转换为整数
     *
     * @param len  截取最高字节+1(2/3/4）
     */
    public static int bytesToInt(byte[] data, int startindex, int len) {
        int num = 0, one = 0;
        // Byte k of the range is shifted by 8k bits, so {0x34, 0x12} with len 2 gives 0x1234
        // (4660). With len 4 the result is negative when the last byte is 0x80 or above.
        for (int i = startindex; i < (startindex + len); i++) {
            num += ((data[i] & BOOLEAN_VALUE) << one);
            one += 8;
        }
        return num;
    }

    /*
    按平台默认编码将byte[]转String
     */

    public static String bytesToStringUtf8(byte[] data) {
        String ret = null;
        if (data != null && data.length > 0) {
            ret = new String(data);
        }

        return ret;
    }

    /**
     * byte数组转换为16进制字符串
     *
     * @param data 数据
     * @return 字符串
     */
    public static String bytesToHexString(byte[] data, String split) {
        String ret = null;

        if (data != null && data.length > 0) {
            StringBuilder sb = new StringBuilder();
            // A separator follows every byte, including the last, so {0x01, 0xAB} with " " gives
            // "01 ab ".
            for (byte byteChar : data) {
                sb.append(toHexString(byteChar));
                sb.append(split);
            }

            ret = sb.toString();
        }

        return ret;
    }

    /**
     * 将byte[]按unicode编码转String
     *
     * @param bNeedBOM 为true时在数据前补上BOM
     */
    public static String byteToStringByUnicode(byte[] data, int fromIndex, int len, boolean bNeedBOM) {
        String ret = "";
        byte[] str;

        // FF FE is the little-endian UTF-16 byte-order mark, placed ahead of a copy of the len
        // bytes from fromIndex. That range must fit inside data or arraycopy throws.
        if (bNeedBOM) {
            str = new byte[len + TWO];

            str[0] = (byte) 0xFF;
            str[1] = (byte) 0xFE;
            System.arraycopy(data, fromIndex, str, TWO, len);
        } else {
            str = new byte[len];
            System.arraycopy(data, fromIndex, str, 0, len);
        }

        // An unsupported charset is logged, and the empty string set above is returned.
        try {
            ret = new String(str, "unicode");
        } catch (UnsupportedEncodingException e) {

            logger.error("UnsupportedEncodingException:{}", e);
        }

        return ret;
    }


    /**
     * 将String转换成byte数组
     *
     * @param text     待转换的文本
     * @param bNeedBom 为true时去掉BOM
     * @return 对应的byte数组
     */
    public static byte[] stringToByteByUnicode(String text, boolean bNeedBom) {
        byte[] bytes = null;

        try {
            // With bNeedBom true, the first two encoded bytes are dropped as the byte-order mark.
            // If encoding yields two bytes or fewer, bytes stays null. A null text throws, since
            // only UnsupportedEncodingException is caught.
            if (bNeedBom) {
                byte[] encoded = text.getBytes("unicode");
                if (encoded != null && encoded.length > TWO) {
                    byte[] dstBytes = new byte[encoded.length - TWO];
                    System.arraycopy(encoded, TWO, dstBytes, 0, dstBytes.length);
                    bytes = dstBytes;
                }
            } else {
                bytes = text.getBytes("unicode");
            }
        } catch (UnsupportedEncodingException e) {
            logger.error("UnsupportedEncodingException:{}", e);
        }

        return bytes;
    }

    /**
     * 将String转换成byte数组
     *
     * @param text 待转换的文本
     * @return 对应的byte数组
     */
    public static byte[] stringToBytesUtf8(String text) {
        byte[] ret = null;
        if (!StringUtil.isEmpty(text)) {
            try {
                ret = text.getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                logger.error("Exception:{}", e);
            }
        }

        return ret;
    }

    /**
     * string to boolean
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        // Compares case-insensitively with "true". Only null gets the default, so an empty or
        // unknown string returns false even when defaultValue is true.
        return "true".equals(value.toLowerCase());
    }

    /**
     * string to int
     */
    public static int parseInt(String value, int defaultValue) {
        int ret = defaultValue;
        try {
            // A null or malformed value is caught, logged and answered with defaultValue.
            // parseFloat and parseLong follow the same pattern.
            ret = Integer.parseInt(value);
        } catch (Exception e) {
            logger.error("Exception:{}", e);
        }
        return ret;
    }

    /**
     * string to float
     */
    public static float parseFloat(String value, float defaultValue) {
        float ret = defaultValue;
        try {
            ret = Float.parseFloat(value);
        } catch (Exception e) {
            logger.error("Exception:{}", e);
        }
        return ret;
    }

    /**
     * string to long
     */
    public static long parseLong(String value, long defaultValue) {
        long ret = defaultValue;
        try {
            ret = Long.parseLong(value);
        } catch (Exception e) {
            logger.error("Exception:{}", e);
        }
        return ret;
    }

    public static String string2BinaryString(String len) {
        StringBuilder sBuilder = new StringBuilder();

        if (len == null || "".equals(len)) {
            return sBuilder.toString();
        }
        // Reads the text as a decimal number, so non-numeric text throws NumberFormatException.
        // "5" becomes "101" and is padded to "00000101". Values of 256 or more keep all their
        // digits, and negatives give 32.
        String str = Integer.toBinaryString(Integer.valueOf(len));

        if (str.length() < EIGHT) {
            for (int index = 0; index < (EIGHT - str.length()); index++) {
                sBuilder.append("0");
            }

            sBuilder.append(str);
        } else {
            sBuilder.append(str);
        }

        return sBuilder.toString();
    }


    /**
     * 将byte字节以binary string方式输出
     */
    public static String byteToBinaryString(byte byteo) {
        int re, len;

        len = 8;
        // Masking keeps the value within 0-255, so the result never exceeds eight digits. format
        // pads with spaces, which replace turns into zeros: -1 gives "11111111" and 5 gives
        // "00000101".
        re = byteo & 0xff;

        return String.format("%" + len + "s", Integer.toBinaryString(re)).replace(' ', '0');
    }

    public static byte[] subBytes(byte[] data, int dataLen, int startIndex, int subLen) {
        byte subBytes[] = null;

        // dataLen is the caller's count of valid bytes, not data.length. Past it the result is
        // null, but arraycopy still throws if data itself is shorter.
        if (dataLen >= (startIndex + subLen)) {
            subBytes = new byte[subLen];

            System.arraycopy(data, startIndex, subBytes, 0, subLen);
        }

        return subBytes;

    }

    /**
     * 由十六进制的char字符，转为对应的byte字节
     *
     * @param c char字符
     * @return byte字节
     */
    public static byte hexChar2Byte(char c) {
        byte b = 0;

        // Any character outside 0-9, a-f and A-F leaves b at 0, so bad input is not reported.
        switch (c) {
            case '0':
                b = 0;
                break;
            case '1':
                b = 1;
                break;
            case '2':
                b = 2;
                break;
            case '3':
                b = 3;
                break;
            case '4':
                b = 4;
                break;
            case '5':
                b = 5;
                break;
            case '6':
                b = 6;
                break;
            case '7':
                b = 7;
                break;
            case '8':
                b = 8;
                break;
            case '9':
                b = 9;
                break;
            case 'a':
            case 'A':
                b = 10;
                break;
            case 'b':
            case 'B':
                b = 11;
                break;
            case 'c':
            case 'C':
                b = 12;
                break;
            case 'd':
            case 'D':
                b = 13;
                break;
            case 'e':
            case 'E':
                b = 14;
                break;
            case 'f':
            case 'F':
                b = 15;
                break;
        }

        return b;
    }

    /**
     * 多个字节累加，返回short类型的累加和
     */
    public static short checkSum(byte[] data, int firstIndex, int len) {
        return CheckUtil.checkSum(data, firstIndex, len);
    }

    /**
     * 字节数据（高位在前）转换为整数
     */
    public static int bytesToIntBigEndian(byte[] b, int index) {
        // Reads the most significant byte first, so 00 00 03 f4 gives 0x3F4. Each byte is masked
        // before it is shifted.
        return (b[index] & 0xFF) << 24 | (b[index + 1] & 0xFF) << 16 | (b[index + 2] & 0xFF) << 8 | (b[index + 3] & 0xFF);
    }
}
