/*
 * Static helpers that pack integer fields into byte arrays through ValueCollection, and that check
 * a receiver file's header and checksum. Field widths are either literal or looked up with
 * Sender.getLength. The alignment packer repeats its data to fill a fixed 4096-byte block.
 */
package nova.android.hardwarelibrary.internal;

import android.graphics.Point;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import nova.android.hwprocessorcomponent.external.bean.ValueCollection;
import nova.android.hwprocessorcomponent.external.contract.Sender;

public class TPUtils {

    /**
     * Both field widths come from Sender.getLength, so the array length depends on what that call
     * returns for these keys.
     */
    public static byte[] packetDviData(int major, int minor){
        ValueCollection collection = new ValueCollection();
        collection.add(major, Sender.getLength(33554468))
                .add(minor, Sender.getLength(33554470));
        return collection.getBytes();
    }

    public static byte[] makeDviData(int LVDS, int SingleLink, int TripleRX0, int TripleRX1){
        ValueCollection collection = new ValueCollection();
        collection
                .add(LVDS , Sender.getLength(33554468))
                .add(SingleLink , Sender.getLength(33554470))
                .add(TripleRX0 , Sender.getLength(33554472))
                .add(TripleRX1 , Sender.getLength(33554474));
        return collection.getBytes();
    }

    /**
     * Fields are packed in argument order with widths 1, 2, 2, 2 and 2, which gives nine bytes.
     */
    public static byte[] makePortData(int auxiliaryMode,
                                      int currentResolution,
                                      int mainWidth,
                                      int auxiliaryWidth,
                                      int auxiliaryOffset){
        ValueCollection collection = new ValueCollection();
        collection.add(auxiliaryMode,     1)
                .add(currentResolution,   2)
                .add(mainWidth,           2)
                .add(auxiliaryWidth,      2)
                .add(auxiliaryOffset,     2);
        return collection.getBytes();
    }

    public static byte[] makeRdNumberOfPortData(int numberOfPort){
        ValueCollection collection = new ValueCollection();
        collection.add(numberOfPort,     2);
        return collection.getBytes();
    }

    public static byte[] makeRdAlignmentOfPortData(Map<Integer, Point> hashMap){
        // Copying the keys into a TreeSet writes the points in ascending key order, whatever order
        // the map keeps; each point adds x and then y, two bytes each.
        Set<Integer> keys = new TreeSet<>( hashMap.keySet());
        ValueCollection valueCollection = new ValueCollection();
        for (Integer key : keys){
            Point point = hashMap.get(key);
            valueCollection.add(point.x,  2)
                    .add(point.y,  2);
        }

        //首先生成空的需要4k的容器
        byte[] container = new byte[4096];
        //获取数据
        int length = valueCollection.getTotalLength();
        byte[] data = valueCollection.getBytes();
        int needCount = 4096;
        int index = 0;
        //如果容器的长度不止填一次，那么循环填充
        while (length > 0 && needCount > length){
            System.arraycopy(data,0,container,index,length);
            needCount -= length;
            index += length;
        }
        //填充剩余的内容
        if (length > 0 && needCount > 0){
            System.arraycopy(data,0,container,index,needCount);
        }
        return container;
    }

    /**
     * 校验文件头
     * @param filePath 文件路径
     * @return true 校验通过， false 校验失败
     */
    public static boolean checkReceiverFileHeader(String filePath) {
        BufferedInputStream bos = null;
        try {
            bos = new BufferedInputStream(new FileInputStream(filePath));
            byte[] bootHeader = new byte[64];
            // An empty file skips the magic check; the sum is then 0x5555, while the header field
            // stays zero, so the result is false.
            if (bos.read(bootHeader, 0, 64) != -1) {
                byte[] fleHead = new byte[4];
                System.arraycopy(bootHeader, 0, fleHead, 0, 4);
                String rccb = new String(fleHead, "US-ASCII");
                if (!("RCCB".equals(rccb))) {
                    return false;
                }
            }
            // 计算校验和并判断
            int checkSum = 0;
            byte[] DataSegments = new byte[2048];
            int w;
            // The sum covers only the bytes after the header read, each counted as unsigned.
            while ((w = bos.read(DataSegments)) != -1) {
                for (int i = 0; i < w; i++) {
                    checkSum = checkSum + (DataSegments[i] & 0xFF);
                }
            }
            // Example: body bytes 01 02 sum to 3, and adding 0x5555 gives 0x5558, which must
            // appear in the header as 0x58 at offset 8 and 0x55 at offset 9.
            checkSum = (checkSum + 0x5555) & 0xFFFF;
            int byteCheckSum = ((bootHeader[0x09] & 0xFF) << 8) + (bootHeader[0x08] & 0xFF);
            return checkSum == byteCheckSum;
        } catch (IOException e) {
           //已不处理错误
            return false;
        }finally {
            // Errors on close are ignored, so they cannot change the result already returned.
            try {
                if (bos!=null) {
                    bos.close();
                }
            } catch (IOException e) {
              //取消错误处理
            }
        }
    }
}
