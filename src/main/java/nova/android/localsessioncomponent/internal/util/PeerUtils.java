/*
 * Builds and reads packets of a fixed 24-byte header followed by an optional body, with every
 * multi-byte field written and read through BitConverter. The header holds a marker int, a
 * sequence, a packet type, a what code, an int argument, the body length, an encode-type byte at
 * offset 20 and a checksum at offset 22 covering bytes 0 to 21. The builders fill the body and
 * encode byte first and write the checksum last, so the sum sees the finished header. The readers
 * take offsets straight from the constants and do not verify the marker or checksum.
 */
package nova.android.localsessioncomponent.internal.util;

import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.CheckUtil;

import java.util.Arrays;

public class PeerUtils {
    /**
     * Marker int written at offset 0 of every built packet.
     */
    public static final int FLAG = 0x4E4F5641;

    public static final short PTYPE_POST = 0x504F;      // 0) 数据传输
    public static final short PTYPE_REPONSE = 0x5250;   // 1) 返回
    public static final short PTYPE_REQUEST = 0x5251;   // 1) 发送请求

    public static final short WHAT_HEART_BEAT = 0x0003;

    public static final short SEQUENCE_HEART_BEAT = 0;

    public static final int PACKET_HEAD_SIZE = 24;

    public static final int PACKET_FLAG_OFFSET = 0;
    public static final int PACKET_SEQUENCE_OFFSET = 4;
    public static final int PACKET_TYPE_OFFSET = 8;
    public static final int PACKET_WHAT_OFFSET = 10;
    public static final int PACKET_ARG_OFFSET = 12;
    public static final int PACKET_LEN_OFFSET = 16;

    /**
     * Offset of the encode-type byte; the builders write it as sendBuf[20], and byte 21 is left
     * zero.
     */
    public static final int PACKET_HEAD_RESEVD = 20;

    public static final int PACKET_HEAD_CHECKSUM_OFFSET = 22;

    public static final int PACKET_BODY_OFFSET = 24;

    public static int getSequence(byte[] array) {
        int ret = BitConverter.bytesToInt(array, PACKET_SEQUENCE_OFFSET);
        return ret;
    }

    public static short getWhat(byte[] array) {
        short ret = BitConverter.bytesToShort(array, PACKET_WHAT_OFFSET);
        return ret;
    }

    public static int getArgument(byte[] array) {
        int ret = BitConverter.bytesToInt(array, PACKET_ARG_OFFSET);
        return ret;
    }

    /**
     * Reads the body length from offset 16 and asks subBytes for that many bytes starting at
     * offset 24, so a header reporting 0 asks for an empty slice.
     */
    public static byte[] getBody(byte[] array) {
        int length = BitConverter.bytesToInt(array, PACKET_LEN_OFFSET);
        byte[] body = BitConverter.subBytes(array, array.length, PACKET_BODY_OFFSET, length);
        return body;
    }

    public static short getType(byte[] array) {
        short pstype = BitConverter.bytesToShort(array, PACKET_TYPE_OFFSET);
        return pstype;
    }

    /**
     * Only a non-empty body under TYPE_7_ZIP is encoded; any other encodeType is stored as given
     * and the body is copied unchanged.
     */
    public static byte[] makeResponsePacket(int sequence, short what, int arg, byte encodeType, byte[] body) {
        if (encodeType==EncodeDecodeUtil.TYPE_7_ZIP &&body != null && body.length > 0) {
            byte[] raw = body;
            body = EncodeDecodeUtil.encodeData(body, encodeType);
            // When encodeData returns the same array it was given, the body went out unencoded, so
            // the header is marked TYPE_NO_ENCODE to keep receivers from decoding plain bytes.
            if (body == raw) encodeType = EncodeDecodeUtil.TYPE_NO_ENCODE;
        }
        int body_len = body == null ? 0 : body.length;
        byte[] sendBuf = new byte[PACKET_BODY_OFFSET + body_len];
        sendBuf[20] = encodeType;
        if (body_len > 0) {
            System.arraycopy(body, 0, sendBuf, PACKET_BODY_OFFSET, body_len);
        }
        BitConverter.intToBytes(sendBuf, PACKET_FLAG_OFFSET, FLAG);
        BitConverter.intToBytes(sendBuf, PACKET_SEQUENCE_OFFSET, sequence);
        BitConverter.shortToBytes(sendBuf, PACKET_TYPE_OFFSET, PTYPE_REPONSE);
        BitConverter.shortToBytes(sendBuf, PACKET_WHAT_OFFSET, what);
        BitConverter.intToBytes(sendBuf, PACKET_ARG_OFFSET, arg);
        BitConverter.intToBytes(sendBuf, PACKET_LEN_OFFSET, body_len);
        // This checksum uses the local checkSum, while the other builders call CheckUtil.checkSum.
        BitConverter.shortToBytes(sendBuf, PACKET_HEAD_CHECKSUM_OFFSET, checkSum(sendBuf, 0, PACKET_HEAD_CHECKSUM_OFFSET));

        return sendBuf;
    }

    public static byte[] makeSendPacket(int sequence, short type, short what, int arg, byte[] body, int offset, int count, byte encodeType) {
        if (encodeType==EncodeDecodeUtil.TYPE_7_ZIP &&count > 0) {
            // Copies just the requested slice so the encoder sees only offset..offset+count;
            // afterwards offset is 0 and count is the encoded length, so the copy below reads from
            // the encoded array.
            byte[] raw = Arrays.copyOfRange(body, offset, offset + count);
            body = EncodeDecodeUtil.encodeData(raw, encodeType);
            if (body == raw) encodeType = EncodeDecodeUtil.TYPE_NO_ENCODE;
            offset = 0;
            count = body == null ? 0 : body.length;
        }
        // A null body yields a header-only packet regardless of count.
        int body_len = body == null ? 0 : count;
        byte[] sendBuf = new byte[PACKET_BODY_OFFSET + body_len];
        sendBuf[20] = encodeType;
        if (body_len > 0) {
            System.arraycopy(body, offset, sendBuf, PACKET_BODY_OFFSET, body_len);
        }
        BitConverter.intToBytes(sendBuf, PACKET_FLAG_OFFSET, FLAG);
        BitConverter.intToBytes(sendBuf, PACKET_SEQUENCE_OFFSET, sequence);
        BitConverter.shortToBytes(sendBuf, PACKET_TYPE_OFFSET, type);
        BitConverter.shortToBytes(sendBuf, PACKET_WHAT_OFFSET, what);
        BitConverter.intToBytes(sendBuf, PACKET_ARG_OFFSET, arg);
        BitConverter.intToBytes(sendBuf, PACKET_LEN_OFFSET, body_len);
        BitConverter.shortToBytes(sendBuf, PACKET_HEAD_CHECKSUM_OFFSET, CheckUtil.checkSum(sendBuf, 0, PACKET_HEAD_CHECKSUM_OFFSET));
        return sendBuf;
    }

    /**
     * Heartbeat is a header-only POST packet with sequence 0, what 3, argument 0 and length 0; its
     * encode byte stays at the array default of 0.
     */
    public static byte[] makeHeartBeatPacket() {
        byte[] sendBuf = new byte[PACKET_BODY_OFFSET];
        BitConverter.intToBytes(sendBuf, PACKET_FLAG_OFFSET, FLAG);
        BitConverter.intToBytes(sendBuf, PACKET_SEQUENCE_OFFSET, SEQUENCE_HEART_BEAT);
        BitConverter.shortToBytes(sendBuf, PACKET_TYPE_OFFSET, PTYPE_POST);
        BitConverter.shortToBytes(sendBuf, PACKET_WHAT_OFFSET, WHAT_HEART_BEAT);
        BitConverter.intToBytes(sendBuf, PACKET_ARG_OFFSET, 0);
        BitConverter.intToBytes(sendBuf, PACKET_LEN_OFFSET, 0);
        BitConverter.shortToBytes(sendBuf, PACKET_HEAD_CHECKSUM_OFFSET, CheckUtil.checkSum(sendBuf, 0, PACKET_HEAD_CHECKSUM_OFFSET));

        return sendBuf;
    }

    /**
     * Adds signed bytes into a short that wraps on overflow, e.g. bytes 0x41 and 0xFF give 65 +
     * (-1) = 64.
     */
    public static short checkSum(byte[] array, int offset, int length) {
        short sum = 0;
        for (int i = 0; i < length; i++) {
            sum += array[offset + i];
        }
        return sum;
    }

    /**
     * Puts action in bits 24-31, type in bits 16-23 and param in bits 0-15, e.g. param 0x0102,
     * type 0x03, action 0x04 gives 0x04030102.
     */
    public static int jointArgument(short param, byte type, byte action) {
        int ret = ((action & 0xff) << 24) + ((type & 0xff) << 16) + (param & 0xffff);
        return ret;
    }

    public static byte getAction(int arg) {
        byte ret = (byte) (arg & 0xff);
        return ret;
    }

    public static short getParam(int arg) {
        // Takes bits 16-31; the cast to short drops any sign bits the arithmetic shift brings in.
        short ret = (short) ((arg & 0xffff0000) >> 16);
        return ret;
    }

    public static byte getType(int arg) {
        // Takes bits 8-15 of the argument.
        byte ret = (byte) ((arg & 0xff00) >> 8);
        return ret;
    }
}
