/*
 * Converts between ints and little-endian byte fields, computes a seeded byte-sum checksum, and
 * converts single bytes to and from packed BCD. patchData reuses ValueCollection.ValueParam, so
 * its byte order matches what parseData reads back.
 */
package nova.android.hwprocessorcomponent.external.contract;

import nova.android.hwprocessorcomponent.external.bean.ValueCollection;

public class ParseUtils {
    /**
     * 解析二进制数据(小端序)
     */
    public static int parseData(byte[] datas) {
        int val = 0;
        int b = 0;
        for (int i = 0; i < datas.length; i++) {
            // Masking with 0xff stops sign extension, so {0x34, 0x12} gives 0x34 + (0x12 << 8) =
            // 0x1234.
            val += (0xff & datas[i]) << b; /* 转为无符号值 */
            b += 8;
        }
        return val;
    }

    public static int parseData(byte[] datas, int offset, int length) {
        int val = 0;
        int b = 0;
        for (int i = 0; i < length; i++) {
            val += (datas[i + offset] & 0xff) << b; /* 转为无符号值 */
            b += 8;
        }
        return val;
    }

    /**
     * 格式化数据。
     *
     * @param value  要格式化的值
     * @param length 该值占几个字节
     */
    public static byte[] patchData(int value, int length) {
        ValueCollection.ValueParam valueParam = new ValueCollection.ValueParam(value, length);
        byte[] params = valueParam.formatToBytes();
        return params;
    }

    /**
     * 校验计算
     *
     * @param data   包数据
     * @param offset 偏移
     * @param index  参与计算的字节数
     * @return 校验字,两个字节
     */
    public static int checkSum(byte[] data, int offset, int index) {
        // Adds the unsigned bytes to the 0x5555 seed and keeps the low 16 bits, so bytes {0x01,
        // 0x02} give 0x5558.
        int sum = 0x5555;
        for (int i = offset; i < index + offset; i++) {
            sum += 0xff & data[i];
        }
        return sum & 0xffff;
    }

    /**
     * 十进制转BCD码
     */
    public static byte intToBcd(int data) {
        // Puts the tens digit in the high nibble and the units digit in the low nibble, so 42
        // becomes 0x42.
        return (byte) ((data / 10 << 4) + (data % 10));
    }

    /**
     * XORs each byte in place with the low 8 bits of val and returns the same array it was given.
     */
    public static byte[] xor(byte[] datas, char val) {
        for (int i = 0; i < datas.length; i++) {
            datas[i] = (byte) (datas[i] ^ val);
        }
        return datas;
    }

    public static int bcdToInt(byte bcd) {
        // 0x42 gives 4 * 10 + 2 = 42.
        return ((bcd >> 4) & 0x0F) * 10 + (bcd & 0x0F);
    }
}
