/*
 * Parses and builds sub-board packets in the layout documented below: a 4-byte flag, a 4-byte
 * label, four one-byte fields, a 4-byte TLV length, the TLV tags and a 2-byte checksum.
 * Constructing from raw bytes runs parseField, which reads each field at a fixed offset from
 * FieldOffset and decodes the tags with convertBytesToTags. isCheckSumValid recomputes the sum
 * over the same raw bytes. makeResponse reuses the parsed label, device type, code and reserved
 * bytes to build a reply with the response flag, the caller's ack and tags, and a fresh checksum.
 * Parse and build errors are logged, not thrown.
 */
package nova.android.spliceservice.external.bean;

import java.util.ArrayList;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.BitConverter;

/**
 * 包格式为
 * | 帧头 |  子板标识 | 操控码 |  设备类型 | 响应码 | 保留码 | TLV数据长度     |    TLV数据       | 校验码   |
 * | flag |   label   |  ack   |deviceType |  code  |reserved| tagDataLength   |     tags         | checkSum |
 * |  4   |    4      |   1    |    1      |   1    |   1    |    4            |  tagDataLength   |   2      |
 * <p>
 * 如果code为0，表示读数据
 * 如果code为1，表示写数据
 */
public class SubBoardBean {
    public static final IBaseLogger logger = LoggerManager.getRunningLogger("SubBoardBean");
    private byte[] flag;
    private int labels;
    private byte ack;
    private byte deviceType;
    private byte code;
    private byte reserved;
    private int tagDataLength;
    private List<Tag> tags;
    private int checkSum;

    /**
     * Raw packet kept after parsing; isCheckSumValid reads it again, so it must be non-null when
     * that method is called.
     */
    private byte[] originData;

    public SubBoardBean() {
    }

    /**
     * Parses at once; a null array returns early and leaves every field at its default.
     */
    public SubBoardBean(byte[] originData) {
        this.originData = originData;
        parseField();
    }

    public byte[] getFlag() {
        return flag;
    }

    public void setFlag(byte[] flag) {
        this.flag = flag;
    }

    public int getLabels() {
        return labels;
    }

    public void setLabels(int labels) {
        this.labels = labels;
    }

    public byte getAck() {
        return ack;
    }

    public void setAck(byte ack) {
        this.ack = ack;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public byte getCode() {
        return code;
    }

    public void setCode(byte code) {
        this.code = code;
    }

    public byte getReserved() {
        return reserved;
    }

    public void setReserved(byte reserved) {
        this.reserved = reserved;
    }

    public int getTagDataLength() {
        return tagDataLength;
    }

    public void setTagDataLength(int tagDataLength) {
        this.tagDataLength = tagDataLength;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public int getCheckSum() {
        return checkSum;
    }

    public void setCheckSum(int checkSum) {
        this.checkSum = checkSum;
    }

    /**
     * Reads the flag from bytes 0-3, the label from 4-7, ack, deviceType, code and reserved from
     * 8-11, the TLV length from 12-15 and the tags from 16 on. The checksum is taken from the last
     * two bytes of the array, whatever tagDataLength says. Multi-byte fields use BitConverter's
     * byte order. If the array is too short, the exception is logged, fields read before the
     * failure keep their values, and later ones stay at their defaults.
     */
    private void parseField() {
        if (originData == null) {
            return;
        }

        try {
            flag = new byte[FieldSize.FLAG];
            System.arraycopy(originData, FieldOffset.FLAG, flag, 0, FieldSize.FLAG);

            labels = BitConverter.bytesToInt(originData, FieldOffset.LABEL);

            ack = originData[FieldOffset.ACK];
            deviceType = originData[FieldOffset.DEVICE_TYPE];
            // code has to be read before the tags are decoded, because convertBytesToTags checks
            // it to decide whether data bytes follow each tag header.
            code = originData[FieldOffset.CODE];
            reserved = originData[FieldOffset.RESERVED];

            //解析TagDataLength字段
            tagDataLength = BitConverter.bytesToInt(originData, FieldOffset.TAG_TOTAL_DATA_LENGTH);
            //解析tags
            tags = convertBytesToTags();

            //解析检验位
            checkSum = BitConverter.bytesToShort(originData, originData.length - FieldSize.CHECK_SUM);

        } catch (Exception e) {
            logger.error("parse field error, Exception: {}", e);
        }
    }

    /**
     * The reply length is HEAD_SIZE (16) plus the tag bytes plus 2. For example, null tags give 18
     * bytes with a TLV length of 0, and one tag with 3 data bytes gives 16 + 9 + 2 = 27. The ack
     * and tags parameters shadow the parsed fields, but labels, deviceType, code and reserved come
     * from the parsed packet. If an exception occurs, it returns null when the array was not yet
     * allocated, otherwise the partly filled array.
     */
    public byte[] makeResponse(byte ack, List<Tag> tags) {
        byte[] response = null;
        try {
            int tagDataLen = 0;
            byte[] tagBytes = null;
            if (tags != null) {
                tagBytes = convertTagsToBytes(tags);
                tagDataLen = tagBytes.length;
            }
            int packageLen = FieldSize.HEAD_SIZE /*包头长度*/ + tagDataLen /*除了包头之外的数据长度*/ + FieldSize.CHECK_SUM /*校验码长度*/;
            int offset = 0;
            // 创建包结构，依次赋值
            response = new byte[packageLen];
            byte[] headFlag = BitConverter.hexStringToBytes(FieldValue.RESPONSE_FLAG);
            System.arraycopy(headFlag, 0, response, offset, headFlag.length);
            offset += FieldSize.FLAG;

            byte[] labelByte = new byte[FieldSize.LABEL];
            BitConverter.intToBytes(labelByte, 0, labels);
            System.arraycopy(labelByte, 0, response, offset, labelByte.length);
            offset += FieldSize.LABEL;

            response[offset] = ack;//操控码
            offset += FieldSize.ACK;

            response[offset] = deviceType;//设备类型
            offset += FieldSize.DEVICE_TYPE;

            response[offset] = code;
            offset += FieldSize.CODE;

            response[offset] = reserved;
            offset += FieldSize.RESERVED;

            //设置tag data length字段
            byte[] tagDataLengthVal = new byte[FieldSize.TAG_TOTAL_DATA_LENGTH];
            BitConverter.intToBytes(tagDataLengthVal, 0, tagDataLen);
            System.arraycopy(tagDataLengthVal, 0, response, offset, tagDataLengthVal.length);
            offset += FieldSize.TAG_TOTAL_DATA_LENGTH;
            //设置Tag数据字段
            if (tagBytes != null) {
                System.arraycopy(tagBytes, 0, response, offset, tagDataLen);
            }
            // offset is now 16 plus the tag length, which is where the checksum goes; the sum
            // covers every byte before it.
            offset += tagDataLen;

            //offset 到这里应该是校验码字段了

            //计算校验码
            int checkSum = checkSum(response, 0, offset);

            byte[] checkSumByte = new byte[FieldSize.CHECK_SUM];
            // The cast to short keeps the low 16 bits, so a sum above 32767 is stored with the
            // same bit pattern.
            BitConverter.shortToBytes(checkSumByte, 0, (short) checkSum);
            System.arraycopy(checkSumByte, 0, response, offset, checkSumByte.length);
        } catch (Exception e) {
            logger.error("make response error, Exception: {}", e);
        }

        return response;
    }

    /**
     * HEAD_SIZE adds up to 16 bytes: every field before the tags.
     */
    public static class FieldSize {
        public static final int FLAG = 4;
        public static final int LABEL = 4;
        public static final int ACK = 1;
        public static final int DEVICE_TYPE = 1;
        public static final int CODE = 1;
        public static final int RESERVED = 1;
        public static final int TAG_TOTAL_DATA_LENGTH = 4;
        public static final int CHECK_SUM = 2;
        public static final int HEAD_SIZE = FLAG + LABEL + ACK + DEVICE_TYPE + CODE + RESERVED + TAG_TOTAL_DATA_LENGTH;
    }

    /**
     * Each offset is the previous offset plus its size: LABEL 4, ACK 8, DEVICE_TYPE 9, CODE 10,
     * RESERVED 11, TAG_TOTAL_DATA_LENGTH 12 and DATA 16.
     */
    public static class FieldOffset {
        public static final int FLAG = 0;
        public static final int LABEL = FLAG + FieldSize.FLAG;
        public static final int ACK = LABEL + FieldSize.LABEL;
        public static final int DEVICE_TYPE = ACK + FieldSize.ACK;
        public static final int CODE = DEVICE_TYPE + FieldSize.DEVICE_TYPE;
        public static final int RESERVED = CODE + FieldSize.CODE;
        public static final int TAG_TOTAL_DATA_LENGTH = RESERVED + FieldSize.RESERVED;
        public static final int DATA = TAG_TOTAL_DATA_LENGTH + FieldSize.TAG_TOTAL_DATA_LENGTH;
    }

    /**
     * The flags are hex strings that BitConverter.hexStringToBytes turns into bytes; requests and
     * responses use different values.
     */
    public static class FieldValue {
        public static final String REQUEST_FLAG = "5A5A5A5A";
        public static final String RESPONSE_FLAG = "A5A5A5A5";
    }

    /**
     * Compared against the code byte in convertBytesToTags; only WRITE packets carry tag data.
     */
    public static class Code {
        public static final int READ = 0;
        public static final int WRITE = 1;
    }

    /**
     * Values for the ack byte, which a caller passes to makeResponse as a byte.
     */
    public static class Ack {
        public static final int OK = 0;
        public static final int TIME_OUT = 1;
        public static final int CHECK_ERROR = 2;
    }

    /**
     * 将Tags转换成字节数组
     */
    public byte[] convertTagsToBytes(List<Tag> tags) {
        // Each tag becomes a 4-byte id, a 2-byte dataLen and then its data if present, by way of a
        // hex string that is decoded back to bytes. dataLen is written as given and is not taken
        // from data.length, so the two must agree for a receiver to split the tags correctly. For
        // example, a tag with dataLen 3 and 3 data bytes becomes 9 bytes.
        StringBuilder tagData = new StringBuilder();
        for (Tag i : tags) {
            //转换Tag
            byte[] temp4 = new byte[4];
            BitConverter.intToBytes(temp4, 0, i.getTag());
            tagData.append(BitConverter.toHexString(temp4));
            //转换dataLen
            byte[] temp2 = new byte[2];
            BitConverter.shortToBytes(temp2, 0, (short) i.getDataLen());
            tagData.append(BitConverter.toHexString(temp2));
            //转换Data
            if (i.getData() != null) {
                tagData.append(BitConverter.toHexString(i.getData()));
            }
        }
        return BitConverter.hexStringToBytes(tagData.toString());
    }


    /**
     * 将字节数组数据转换为Tag
     */
    private List<Tag> convertBytesToTags() {
        // Walks from offset 16 until tagDataLength bytes have been used up. In a write packet,
        // dataLen bytes of data follow each 6-byte header. In any other packet, each tag is just
        // the 6-byte header with null data, even if dataLen is non-zero, so a read packet with
        // tagDataLength 12 yields two tags. A tag that runs past the array, or a negative dataLen,
        // throws; parseField catches the exception and tags stays null.
        List<Tag> tags = new ArrayList<>();
        int offset = FieldOffset.DATA;
        while (offset < (tagDataLength + FieldOffset.DATA)) {
            Tag val = new Tag();
            //设置tag
            val.setTag(BitConverter.bytesToInt(originData, offset));
            offset += 4;
            //设置dataLen
            val.setDataLen(BitConverter.bytesToShort(originData, offset));
            offset += 2;
            //写命令需要传输data，读命令不需要
            if (this.code == SubBoardBean.Code.WRITE) {
                //设置data
                byte[] data = new byte[val.getDataLen()];
                System.arraycopy(originData, offset, data, 0, data.length);
                val.setData(data);
                offset += val.getDataLen();
            } else {
                val.setData(null);
            }
            tags.add(val);
        }
        return tags;
    }


    /**
     * Adds the bytes as unsigned values and keeps the low 16 bits. The loop bound is end + start,
     * so the third argument acts as a byte count; both callers pass start 0, where count and end
     * agree. For example, bytes 0xFF and 0x01 sum to 256.
     */
    private int checkSum(byte[] request, int start, int end) {
        int sum = 0;
        for (int i = start; i < end + start; i++) {
            sum += (request[i] & 0xFF);
        }
        sum = sum & 0xFFFF;
        return sum;
    }

    /**
     * Sums every byte except the trailing two and compares the result with the checksum parsed
     * from them. For example, a stored pair parsed as short -1 masks to 65535 and matches a sum of
     * 65535.
     */
    public boolean isCheckSumValid() {
        // 校验码为包结构最后两个字节
        int val = checkSum(originData, 0, originData.length - FieldSize.CHECK_SUM);
        // 解析出的校验码为有符号short，按无符号16位比较
        return (checkSum & 0xFFFF) == val;
    }
}
