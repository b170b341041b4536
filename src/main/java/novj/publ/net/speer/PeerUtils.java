/*
 * Reads fields from, and builds, packets in the 24-byte-head layout described below, using
 * BitConverter for multi-byte fields. Response and send packets encode their body only when the
 * encode type is 1. If encoding hands back the same array, the head records encode type 0. Every
 * built packet stores, at offset 22, a checksum of its first 22 bytes. jointArgument packs the
 * argument field from code, executed state and extended encode type.
 */
package novj.publ.net.speer;

import java.util.Arrays;

import nova.android.toolscomponent.BitConverter;
import novj.publ.util.CheckUtil;
import novj.publ.util.EncodeDecodeUtil;

/**
 * Packet layout (24-byte head): flags at 0, sequence at 4, state at 8,
 * what at 10, argument at 12, body size at 16, encode type at 20,
 * head checksum at 22, body from 24.
 */
public class PeerUtils {

	public static int getSequence(byte[] buffer) {
		return BitConverter
				.bytesToInt(
						buffer,
						4);
	}

	public static short getWhat(byte[] buffer) {
		return BitConverter
				.bytesToShort(
						buffer,
						10);
	}

	public static int getArgument(byte[] buffer) {
		return BitConverter
				.bytesToInt(
						buffer,
						12);
	}

	public static byte[] getBody(byte[] buffer) {
		int bodySize = BitConverter
				.bytesToInt(
						buffer,
						16);
		// The body is returned only when the whole head is present and the size field fits the
		// rest of the buffer. For example, a 30-byte buffer with size 6 yields bytes 24 to 29,
		// while size 7 yields an empty array.
		if (buffer.length < 24 || bodySize < 0
				|| bodySize > buffer.length - 24) {
			return new byte[0];
		}
		return BitConverter.subBytes(buffer, buffer.length,
				24, bodySize);
	}

	public static byte[] makeResponsePacket(int sequence, short what, int argument,
			byte encodeType, byte[] originalCmdData) {
        byte[] bodyData = originalCmdData;
		switch (encodeType) {
		case 1:
			if (originalCmdData != null && originalCmdData.length > 0) {
                bodyData = EncodeDecodeUtil.encodeData(
						originalCmdData, encodeType);
				// An unchanged array means nothing was encoded, so the head marks the body as
				// plain.
				if (bodyData == originalCmdData) encodeType = 0;
			}
			break;
		default:
			break;
        }
        int bodyLen = bodyData == null ? 0 : bodyData.length;
		
		byte[] sendBuffer = new byte[bodyLen
				+ 24];
		sendBuffer[20] = encodeType;

		if (bodyLen > 0) {
            System.arraycopy(bodyData, 0, sendBuffer,
                    24, bodyLen);
		}

        BitConverter.intToBytes(sendBuffer,
				0,
				1313822273);
		BitConverter.intToBytes(sendBuffer,
				4,
				sequence);
		// Response packets always carry this fixed state value, where send packets take the
		// caller's type.
		BitConverter.shortToBytes(sendBuffer,
				8,
				(short) 21072);
		BitConverter.shortToBytes(sendBuffer,
				10, what);
		BitConverter.intToBytes(sendBuffer,
				12,
				argument);
		BitConverter
				.intToBytes(
						sendBuffer,
						16,
						bodyLen);
		// The checksum covers bytes 0 to 21, which is every head field except itself, and none of
		// the body. It is computed by the local checkSum, while the other builders use CheckUtil.
		short check = checkSum(sendBuffer, 0,
				22);
		BitConverter.shortToBytes(sendBuffer,
				22, check);
		return sendBuffer;
	}

	public static byte[] makeSendPacket(int sequence, short type, short what, int argument,
			byte[] originalCmdData, int offset, int length, byte encodeType) {
        byte[] bodyData = originalCmdData;
		switch (encodeType) {
		case 1:
			// Only the given range is encoded; the copy below then takes the whole encoded body.
			if (length > 0) {
                byte[] rawData = Arrays.copyOfRange(originalCmdData, offset, offset + length);
                bodyData = EncodeDecodeUtil.encodeData(rawData, encodeType);
                if (bodyData == rawData) encodeType = 0;
                offset = 0;
                length = bodyData == null ? 0 : bodyData.length;
			}
			break;
		default:
			break;
        }
        // With no encoding, the caller's range is copied as is. For example, offset 2 and length 3
        // place source bytes 2 to 4 at 24 to 26.
        int bodyLen = bodyData == null ? 0 : length;
		byte[] sendBuffer = new byte[bodyLen
				+ 24];
        sendBuffer[20] = encodeType;
		if (bodyLen > 0) {
            System.arraycopy(bodyData, offset,
                    sendBuffer, 24,
                    bodyLen);
		}
        BitConverter.intToBytes(sendBuffer,
				0,
				1313822273);
		BitConverter.intToBytes(sendBuffer,
				4,
				sequence);
		BitConverter.shortToBytes(sendBuffer,
				8,
				type);
		BitConverter.shortToBytes(sendBuffer,
				10, what);
		BitConverter.intToBytes(sendBuffer,
				12,
				argument);
		BitConverter
				.intToBytes(
						sendBuffer,
						16,
						bodyLen);
		short check = CheckUtil.checkSum(sendBuffer, 0,
				22);
		BitConverter.shortToBytes(sendBuffer,
				22, check);
		return sendBuffer;
	}

	public static byte[] makeHeartBeatPacket() {
		// A heartbeat is head only: sequence, argument and body size are zero, with a fixed state
		// and "what" 3.
		byte[] sendBuffer = new byte[24];
        BitConverter.intToBytes(sendBuffer,
				0,
				1313822273);
		BitConverter.intToBytes(sendBuffer,
				4, 0);
		BitConverter.shortToBytes(sendBuffer,
				8,
				(short) 20559);
		BitConverter.shortToBytes(sendBuffer,
				10,
				(short) 3);
		BitConverter.intToBytes(sendBuffer,
				12, 0);
		BitConverter.intToBytes(sendBuffer,
				16, 0);
		short check = CheckUtil.checkSum(sendBuffer, 0,
				22);
		BitConverter.shortToBytes(sendBuffer,
				22, check);
		return sendBuffer;
	}

	public static short checkSum(byte[] buffer, int offset, int length) {
		short check = 0;
		// Adds signed bytes and wraps into a short. For example, 0x7F plus 0x01 gives 128, while a
		// byte 0xFF counts as -1.
		for (int i = 0; i < length; i++) {
			check = (short) (buffer[offset + i] + check);
		}
		return check;
	}
	
	public static int jointArgument(short code, byte executedState, byte extEncodeType) {
		// The extended encode type fills bits 24 to 31, the state bits 16 to 23 and the code bits
		// 0 to 15. For example, code 5, state 1 and ext 0 give 0x00010005, which is 65541.
		return ((extEncodeType & 0xff) << 24)
				|((executedState & 0xff) << 16)
				| (code & 0xffff);
	}

}
