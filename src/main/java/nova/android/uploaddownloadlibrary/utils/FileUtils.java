/*
 * Reads one block of a file starting at a byte offset. Each call opens its own read-only
 * RandomAccessFile and closes it again, so a caller can walk a file block by block by advancing
 * pos by the returned length.
 */
package nova.android.uploaddownloadlibrary.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

    /**
     * 从文件中根据pos 、 block_size获取一个块 *
     * @param pos 起始位置
     * @param file 文件
     * @param block_size 摸个规定大小
     * @return 返回块
     */
    public static byte[] getBlock(long pos, File file, int block_size) {
        RandomAccessFile ras = null;
        byte[] date = new byte[block_size];
        try {
            ras = new RandomAccessFile(file, "r");
            ras.seek(pos);
            int cur = ras.read(date);
            // A result of -1 means pos is at or past the end of the file, for example an empty
            // file read at pos 0, so no block is returned.
            if (cur == -1)
                return null;
            // For example, a 10-byte file with pos 8 and block_size 4 reads 2 bytes and returns a
            // 2-byte copy, so the array length tells the caller how many bytes are real.
            if (cur < block_size) {
                byte[] last = new byte[cur];
                System.arraycopy(date, 0, last, 0, cur);
                return last;
            }

            return date;
        } catch (IOException E) {

            E.printStackTrace();
        } finally {
            if (ras != null)
                try {
                    ras.close();
                } catch (IOException E) {
                }
        }
        // Reached only after an IOException, so callers get null both at end of file and on a read
        // failure.
        return null;
    }
}
