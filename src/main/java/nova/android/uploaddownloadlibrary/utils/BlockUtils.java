/*
 * Reads up to a given number of bytes from a file starting at a byte offset, and returns them in
 * an array sized to what was actually read, or null at end of file or after an I/O error.
 */
package nova.android.uploaddownloadlibrary.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class BlockUtils {
    /**
     * 读取文件指定位置的指定数量的数据
     *
     * @param offset   读取起始位置
     * @param file     文件
     * @param capacity 读取数量
     * @return 读取到的数据，已到文件末尾或读取出错时返回 null
     */

    public static byte[] getBlock(long offset, File file, int capacity) {
        byte[] b = new byte[capacity];
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(file, "r");
            in.seek(offset);
            // A single read call may return fewer bytes than asked for. For example, reading a
            // 10-byte file at offset 8 with capacity 4 gives 2, so the last branch returns a
            // 2-byte copy.
            int readLength = in.read(b);
            if (readLength == -1) {//读完了
                return null;
            } else if (readLength == b.length) {
                return b;
            } else {
                byte[] readByte = new byte[readLength];
                System.arraycopy(b, 0, readByte, 0, readLength);//将b中的数据复制到readByte里
                return readByte;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }
        return null;
    }
}
