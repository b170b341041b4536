/*
 * Reads the fields of a soft space header byte array, each from the fixed offset where
 * SoftSpaceAccessor.constructSpaceHeader writes it. Most getters return -1 when the array is too
 * short for their field, and getHeadFlag returns an empty string. getHeadCheckSumData has no such
 * length check.
 */
package nova.android.softspacecomponent.internal.contract;

import nova.android.toolscomponent.BitConverter;

public class SoftSpaceUtil {
    /**
     * 512 bytes; SoftSpaceAccessor also uses it as the unit for area offsets 512, 1024 and 8192.
     */
    public static final int HEAD_LEN = 1024 / 2;

    //返回头部区域数据的校验和
    public static int getHeadCheckSumValue(byte[] softspace) {

        if (softspace.length < 6) {
            return -1;
        }

        // The two stored bytes are padded with two zero bytes to make the four bytes that
        // BitConverter.bytesToInt reads.
        byte[] checkValue = new byte[4];
        checkValue[0] = softspace[4];
        checkValue[1] = softspace[5];
        checkValue[2] = 0;
        checkValue[3] = 0;

        return BitConverter.bytesToInt(checkValue, 0);
    }

    //返回需要校验的头部数据，以计算校验值
    public static byte[] getHeadCheckSumData(byte[] softspace) {
        // Copies HEAD_LEN - 6 = 506 bytes from offset 6, the span the header checksum covers; an
        // array shorter than HEAD_LEN makes arraycopy throw.
        byte[] checkSum = new byte[HEAD_LEN - 6];
        System.arraycopy(softspace, 6, checkSum, 0, HEAD_LEN - 6);
        return checkSum;
    }

    //返回软空间头标志
    public static String getHeadFlag(byte[] softspace) {
        String headFlag;
        byte[] flag = new byte[4];
        if (softspace.length >= 4) {
            System.arraycopy(softspace, 0, flag, 0, 4);
            // Decodes with the platform default charset.
            headFlag = new String(flag);
        } else {
            headFlag = "";
        }
        return headFlag;
    }

    //返回不压缩数据的长度
    public static int getNoCompressDataAreaLen(byte[] softspace) {
        if (softspace.length < 10) {
            return -1;
        }

        byte[] lenByte = new byte[4];
        lenByte[0] = softspace[8];
        lenByte[1] = softspace[9];
        lenByte[2] = 0;
        lenByte[3] = 0;

        return BitConverter.bytesToInt(lenByte, 0);
    }

    //返回不压缩区数据的校验值
    public static int getNoCompressDataCheckSumValue(byte[] softspace) {
        if (softspace.length < 12) {
            return -1;
        }
        byte[] checkValue = new byte[4];
        checkValue[0] = softspace[10];
        checkValue[1] = softspace[11];
        checkValue[2] = 0;
        checkValue[3] = 0;
        return BitConverter.bytesToInt(checkValue, 0);
    }

    //文件信息压缩区的数据长度
    public static int getFileInfoCompressDataLen(byte[] softspace) {
        // All four bytes are read here, unlike the two-byte fields, because the writer stores this
        // length in 32 bits.
        if (softspace.length < 16) {
            return -1;
        }
        byte[] fileInfoLen = new byte[4];
        fileInfoLen[0] = softspace[12];
        fileInfoLen[1] = softspace[13];
        fileInfoLen[2] = softspace[14];
        fileInfoLen[3] = softspace[15];

        return BitConverter.bytesToInt(fileInfoLen, 0);
    }

    //文件信息压缩区的数据校验值
    public static int getFileInfoCompressDataCheckSumValue(byte[] softspace) {
        if (softspace.length < 22) {
            return -1;
        }
        byte[] checkValue = new byte[4];
        checkValue[0] = softspace[20];
        checkValue[1] = softspace[21];
        checkValue[2] = 0;
        checkValue[3] = 0;
        return BitConverter.bytesToInt(checkValue, 0);
    }

    //返回文件信息压缩区原始数据的长度
    public static int getFileInfoOriginDataLen(byte[] softspace) {
        // Reads bytes 16..19, which sit just before the file info checksum at 20..21.
        if (softspace.length < 20) {
            return -1;
        }
        byte[] fileInfoOriginalLen = new byte[4];
        fileInfoOriginalLen[0] = softspace[16];
        fileInfoOriginalLen[1] = softspace[17];
        fileInfoOriginalLen[2] = softspace[18];
        fileInfoOriginalLen[3] = softspace[19];

        return BitConverter.bytesToInt(fileInfoOriginalLen, 0);
    }
}
