/*
 * Builds a 512-byte receive-card parameter table. It keeps selected byte ranges of a read table at
 * their original offsets and leaves every other byte zero.
 */
package nova.android.configscreenservice.internal.manager;

import java.util.Arrays;

/**
 * 接收卡参数文件的parser
 */

public class ReceiveCardParserManager {

    /**
     * 参数表的最大长度
     */
    private static final int MAX_PARAMETER_TABLE_LEN = 512;

    /**
     * 从读取到的参数表中取出需要的字段，拷贝到新的参数表中
     * @param content 读取到的内容
     * @return 实际需要的内容
     */
    public static byte[] FromArray(byte[] content) {
        // Inputs of 256 to 512 bytes are accepted. The copies reach byte 470, so shorter inputs
        // are padded with zeros to 512 bytes first.
        if (content == null || content.length < 256 || content.length > 512) {
            return null;
        }
        // Input here is at most 512 bytes, so this call only pads. Example: for a 300-byte input,
        // bytes 300 to 511 are zero, so the copies from offset 322 onward produce zeros.
        content = Arrays.copyOf(content, MAX_PARAMETER_TABLE_LEN);
        // A new array starts zero-filled, so gaps such as bytes 103 to 110 stay zero.
        byte[] newContent = new byte[MAX_PARAMETER_TABLE_LEN];

        // Each copy uses the same offset in source and destination, so kept fields stay in place.
        System.arraycopy(content, 0, newContent, 0, 103);
        System.arraycopy(content, 111, newContent, 111, 46);
        System.arraycopy(content, 153, newContent, 153, 1);
        System.arraycopy(content, 155, newContent, 155, 31);
        System.arraycopy(content, 220, newContent, 220, 1);
        System.arraycopy(content, 243, newContent, 243, 1);
        System.arraycopy(content, 245, newContent, 245, 6);
        System.arraycopy(content, 252, newContent, 252, 3);
        // Bytes 216 to 225 include byte 220 from the earlier copy. Both copies read the same
        // source offsets, so the overlap and the order of the copies do not change the result.
        System.arraycopy(content, 216, newContent, 216, 10);
        System.arraycopy(content, 232, newContent, 232, 2);
        System.arraycopy(content, 234, newContent, 234, 8);
        System.arraycopy(content, 261, newContent, 261, 1);
        System.arraycopy(content, 322, newContent, 322, 1);
        System.arraycopy(content, 323, newContent, 323, 1);
        System.arraycopy(content, 334, newContent, 334, 1);
        System.arraycopy(content, 336, newContent, 336, 2);
        System.arraycopy(content, 340, newContent, 340, 2);
        System.arraycopy(content, 344, newContent, 344, 12);
        System.arraycopy(content, 356, newContent, 356, 7);
        System.arraycopy(content, 367, newContent, 367, 3);
        System.arraycopy(content, 374, newContent, 374, 1);
        System.arraycopy(content, 398, newContent, 398, 1);
        System.arraycopy(content, 401, newContent, 401, 1);
        System.arraycopy(content, 412, newContent, 412, 1);
        System.arraycopy(content, 422, newContent, 422, 3);
        // Byte 470 is the last byte kept, so bytes 471 to 511 are always zero.
        System.arraycopy(content, 470, newContent, 470, 1);
        return newContent;
    }

}
