package nova.android.hwprocessorcomponent.external.contract;

import java.util.ArrayList;
import java.util.List;

import nova.android.hwprocessorcomponent.external.bean.TPFunctionCardRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPReceiverCardRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPSenderCardRequestPacket;

//所有请求均拆分成不超过0x100长度
public class TPPacketOperate {
    /**
     * Splits a write into packets of at most 0x100 bytes, each addressed at addr plus its offset.
     * Example: len 0x250 gives chunks of 0x100, 0x100 and 0x50 at addr, addr+0x100 and addr+0x200.
     * deviceType 0, 1 and 2 pick the packet class; any other value returns an empty list.
     */
    public static List<TPRequestPacket> splitWrite(int addr, byte[] values, int len, byte port, short boardAdd, int deviceType) {
        // A new list on each call, so callers may change it freely.
        List<TPRequestPacket> requestPackets = new ArrayList<TPRequestPacket>();
        switch (deviceType) {
            case 0:
                // A payload of up to 0x100 bytes goes out as one packet that holds the caller's
                // array itself, not a copy, with len passed through as given.
                if (len <= 0x100) {
                    // A len of 0 or less also lands here and gives one packet, never an empty
                    // list.
                    requestPackets.add(new TPSenderCardRequestPacket(addr, values, len));
                } else {
                    int lastPos = 0;
                    // Reached only with len above 0x100, so at least two packets result; for
                    // example, len 0x101 gives 0x100 and 0x01.
                    while (lastPos < len) {
                        byte[] currentValues;
                        // A full 0x100 chunk is taken while at least that much remains, so only
                        // the last chunk can be shorter.
                        if (len - lastPos >= 0x100) {
                            currentValues = new byte[0x100];
                        } else {
                            currentValues = new byte[len - lastPos];
                        }
                        // values must hold at least len bytes, or this copy throws before any
                        // later chunk is built.
                        System.arraycopy(values, lastPos, currentValues, 0, currentValues.length);
                        // Each chunk gets its own array, so these packets share no storage with
                        // values or with each other.
                        requestPackets.add(new TPSenderCardRequestPacket(addr + lastPos, currentValues, currentValues.length));
                        // Advancing by the chunk length keeps each next packet's address
                        // contiguous with the previous one.
                        lastPos += currentValues.length;
                    }
                }
                break;
            case 1:
                // Receiver packets also carry port and boardAdd, which are the same on every
                // chunk.
                if (len <= 0x100) {
                    requestPackets.add(new TPReceiverCardRequestPacket(addr, values, len, port, boardAdd));
                } else {
                    int lastPos = 0;
                    // Chunks are cut exactly as for the sender card: full 0x100 pieces, then the
                    // remainder.
                    while (lastPos < len) {
                        byte[] currentValues;
                        if (len - lastPos >= 0x100) {
                            currentValues = new byte[0x100];
                        } else {
                            currentValues = new byte[len - lastPos];
                        }
                        System.arraycopy(values, lastPos, currentValues, 0, currentValues.length);
                        requestPackets.add(new TPReceiverCardRequestPacket(addr + lastPos, currentValues, currentValues.length, port, boardAdd));
                        lastPos += currentValues.length;
                    }
                }
                break;
            case 2:
                // Function card packets split the same way as receiver packets, with port and
                // boardAdd repeated on each.
                if (len <= 0x100) {
                    requestPackets.add(new TPFunctionCardRequestPacket(addr, values, len, port, boardAdd));
                } else {
                    int lastPos = 0;
                    // Same cut as above, with contiguous addresses and values needing at least len
                    // bytes.
                    while (lastPos < len) {
                        byte[] currentValues;
                        if (len - lastPos >= 0x100) {
                            currentValues = new byte[0x100];
                        } else {
                            currentValues = new byte[len - lastPos];
                        }
                        System.arraycopy(values, lastPos, currentValues, 0, currentValues.length);
                        requestPackets.add(new TPFunctionCardRequestPacket(addr + lastPos, currentValues, currentValues.length, port, boardAdd));
                        lastPos += currentValues.length;
                    }
                }
                break;
            // No exception for an unknown type; the caller gets back an empty list.
            default:
                break;
        }
        return requestPackets;
    }

    /**
     * Splits a read into requests of at most 0x100 bytes with a null payload. Example: len 0x180
     * gives reads of 0x100 at addr and 0x80 at addr+0x100. An unknown deviceType returns an empty
     * list.
     */
    public static List<TPRequestPacket> splitRead(int addr, int len, byte port, short boardAdd, int deviceType) {
        List<TPRequestPacket> requestPackets = new ArrayList<TPRequestPacket>();
        switch (deviceType) {
            case 0:
                if (len <= 0x100) {
                    // A read carries no payload, only the length to fetch; exactly 0x100 still
                    // fits in one request.
                    requestPackets.add(new TPSenderCardRequestPacket(addr, null, len));
                } else {
                    int lastPos = 0;
                    // Example: len 0x201 gives reads of 0x100, 0x100 and 0x01 at addr, addr+0x100
                    // and addr+0x200.
                    while (lastPos < len) {
                        // The last read gets only what remains, so the lengths add up to len
                        // exactly.
                        int currentLen = len - lastPos > 0x100 ? 0x100 : len - lastPos;
                        // The address moves on by the bytes already requested, so the reads never
                        // overlap or leave gaps.
                        requestPackets.add(new TPSenderCardRequestPacket(addr + lastPos, null, currentLen));
                        lastPos += currentLen;
                    }
                }
                break;
            case 1:
                if (len <= 0x100) {
                    // port and boardAdd pick the card and are the same on every split read.
                    requestPackets.add(new TPReceiverCardRequestPacket(addr, null, len, port, boardAdd));
                } else {
                    int lastPos = 0;
                    while (lastPos < len) {
                        int currentLen = len - lastPos > 0x100 ? 0x100 : len - lastPos;
                        requestPackets.add(new TPReceiverCardRequestPacket(addr + lastPos, null, currentLen, port, boardAdd));
                        lastPos += currentLen;
                    }
                }
                break;
            case 2:
                if (len <= 0x100) {
                    // Function card reads split the same way, repeating port and boardAdd on each
                    // request.
                    requestPackets.add(new TPFunctionCardRequestPacket(addr, null, len, port, boardAdd));
                } else {
                    int lastPos = 0;
                    while (lastPos < len) {
                        int currentLen = len - lastPos > 0x100 ? 0x100 : len - lastPos;
                        requestPackets.add(new TPFunctionCardRequestPacket(addr + lastPos, null, currentLen, port, boardAdd));
                        lastPos += currentLen;
                    }
                }
                break;
            default:
                break;
        }
        return requestPackets;
    }
}
