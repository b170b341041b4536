/*
 * Routes host read and write requests for the sending card either to emulated address spaces or to
 * the hardware command path. For device type 0, calBaseAddress folds the 32-bit register address
 * into a fixed set of block bases. r and w then switch on that base: some blocks go to
 * mFileAdapter, some return fixed or EDID data, and the rest answer with status 4. Any other
 * device type is forwarded to SpaceFactory.operate only when isSendToReceiveCard accepts its port
 * and board addresses. A w into the file-backed group also copies offset bytes into
 * RegisterFactory registers after the file write.
 */
package nova.android.hwprocessorcomponent.internal.tcc70;

import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.adapter.FileAdapter;
import nova.android.hwprocessorcomponent.internal.adapter.ITpAdapter;
import nova.android.hwprocessorcomponent.internal.impl.EdidSpaceImpl;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.SpaceFactory;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.RegisterFactory;

/**
 * ClassName: 芯片适配器
 */
public class Tcc70Adapter implements ITpAdapter {

    /**
     * One FileAdapter is created with this adapter and reused for the file-backed blocks in both r
     * and w.
     */
    private FileAdapter mFileAdapter = new FileAdapter();

    /**
     * Every branch assigns responsePacket exactly once, so the single return always has a value.
     * For example, 0x02200120 folds to base 0x02200000 and, as the exact match, gets the new EDID
     * buffer with status 0. 0x02200124 in the same block gets zeros with status 4.
     */
    @Override
    public TPResponsePacket r(TPRequestPacket packet) {
        TPResponsePacket responsePacket;

        if (packet.getDeviceType() == 0) {
            int baseAddress = calBaseAddress(packet.getRegAddress());
            switch (baseAddress) {
                case 0x01000000:
                    //交流RAM返回空数据
                    responsePacket = packet.makeResponsePacket(new byte[packet.getDataLen()], (byte) 0);
                    break;
                // Block 0x00000000 is readable here but has no case in w, so writes to it fall to
                // w's default status 4.
                case 0x00000000:
                case 0x02000000:
                case 0x03000000:
                case 0x03100000:
                case 0x05000000:
                case 0x09000000:
                case 0x14000000:
                    responsePacket = mFileAdapter.r(packet);
                    break;
                case 0x02200000:
                    // Only this one exact address in the 0x02200000 block returns data. Every
                    // other address in that block gets a zero array of the requested length and
                    // status 4.
                    responsePacket = packet.getRegAddress() == 0x02200120 ?
                            packet.makeResponsePacket(EdidSpaceImpl.Companion.getNewEdidBufferForLct(),
                                    (byte) 0) : packet.makeResponsePacket(new byte[packet.getDataLen()],
                            (byte) 4);
                    break;
                case 0x08000000:
                    // The EDID buffer is returned whole rather than cut to getDataLen(). When none
                    // is available, a 256-byte zero array is sent with status 1 instead of 0.
                    byte statusByte = 0;
                    byte[] data = EdidSpaceImpl.Companion.getedidBufferForLct();
                    if (data == null) {
                        data = new byte[256];
                        statusByte = 1;
                    }
                    responsePacket = packet.makeResponsePacket(data, statusByte);
                    break;
                // Lands here for -1 from calBaseAddress and for base 0xFF000000, which
                // calBaseAddress accepts but r has no case for.
                default:
                    //无法读取
                    responsePacket = packet.makeResponsePacket(new byte[packet.getDataLen()], (byte) 4);
                    break;
            }
        } else { //发送卡硬件读取指令集中下发指令
            // Reached for any non-zero device type. Only a packet that isSendToReceiveCard accepts
            // goes to SpaceFactory.operate; every other one gets a zero-filled reply with status
            // 4.
            responsePacket = isSendToReceiveCard(packet) ?
                    SpaceFactory.operate(packet) :
                    packet.makeResponsePacket(new byte[packet.getDataLen()], (byte) 4);
        }

        return responsePacket;
    }

    /**
     * Uses the same routing as r with a smaller writable set. 0x00000000, 0x02200000 and
     * 0x08000000, all readable in r, fall to status 4 here, as does 0xFF000000.
     */
    @Override
    public TPResponsePacket w(TPRequestPacket packet) {
        TPResponsePacket responsePacket;
        if (packet.getDeviceType() == 0) {
            int baseAddress = calBaseAddress(packet.getRegAddress());
            switch (baseAddress) {
                case 0x02000000:
                case 0x03000000:
                case 0x03100000:
                case 0x05000000:
                case 0x09000000:
                case 0x14000000:
                    responsePacket = mFileAdapter.w(packet);
                    // Runs after the file write and only for this group of bases.
                    // convertOffsetToReceiveCard acts only on 0x02000028 and 0x0200002A, so other
                    // addresses in these blocks pass through unchanged.
                    convertOffsetToReceiveCard(packet);
                    break;
                case 0x01000000:
                    // Writes to the exchange RAM block are answered with status 0 and no data;
                    // nothing in this method keeps the written bytes.
                    responsePacket = packet.makeResponsePacket(null, (byte) 0);
                    break;
                default:
                    //其余地址无法写
                    responsePacket = packet.makeResponsePacket(null, (byte) 4);
                    break;
            }
        } else {//发送卡硬件写入指令集中下发指令
            // Same gate as in r: a non-zero device type reaches the hardware only when
            // isSendToReceiveCard accepts it, otherwise the reply carries no data and status 4.
            responsePacket = isSendToReceiveCard(packet) ?
                    SpaceFactory.operate(packet) : //发送到硬件
                    packet.makeResponsePacket(null, (byte) 4); //无所谓读还是写,硬件设备返回错误信息
        }

        return responsePacket;
    }


    /**
     * 偏移值填写成接受卡
     *
     * @param packet 写入的指令
     */
    private void convertOffsetToReceiveCard(TPRequestPacket packet) {
        // Each pair is low byte then high byte. A 4-byte write to 0x02000028 of
        // {0x10,0x02,0x20,0x01} sets X to 0x10/0x02 and Y to 0x20/0x01, and each pair is followed
        // by write() on its register group.
        byte[] data = packet.getData();
        // 0x02000028 carries X then Y, so Y is updated only when at least 4 bytes are present. A
        // 2- or 3-byte write updates X alone.
        if (packet.getRegAddress() == 0x02000028) {
            if (data.length >= 2) {
                RegisterFactory.wRegister22To23.wRegister22.offsetX0_7.value = data[0];
                RegisterFactory.wRegister22To23.wRegister23.offsetX8_15.value = data[1];
                RegisterFactory.wRegister22To23.write();
            }

            if (data.length >= 4) {
                RegisterFactory.wRegister24To25.wRegister24.offsetY0_7.value = data[2];
                RegisterFactory.wRegister24To25.wRegister25.offsetY8_15.value = data[3];
                RegisterFactory.wRegister24To25.write();
            }
        } else if (packet.getRegAddress() == 0x0200002A) {
            if (data.length >= 2) {
                RegisterFactory.wRegister24To25.wRegister24.offsetY0_7.value = data[0];
                RegisterFactory.wRegister24To25.wRegister25.offsetY8_15.value = data[1];
                RegisterFactory.wRegister24To25.write();
            }
        }
    }

    /**
     * 判断指令是否发送到接收卡
     *
     * @return 发送到接收卡还是发送到发送卡硬件
     */
    private boolean isSendToReceiveCard(TPRequestPacket packet) {
        // -1 in a byte or short is the all-ones value 0xFF or 0xFFFF, so both zero and all-ones
        // port and board addresses qualify, while device type must be exactly 1.
        byte deviceType = packet.getDeviceType();
        byte portAddress = packet.getPortAddress();
        short netAddress = packet.getBoardAddress();
        return deviceType == 1 && (portAddress == 0 || portAddress == -1) &&
                (netAddress == 0 || netAddress == -1);
    }

    /**
     * 通过上位机地址,计算出对应的基础地址
     */
    private int calBaseAddress(int address) {
        // The top byte picks a family. For families 0x00 to 0x03 the second byte must also match a
        // known sub-block, while for 0x05, 0x08, 0x09, 0x14 and 0xFF the top byte alone is the
        // base. Every other address yields -1, which matches no case in r or w.
        int resultBaseAddress;
        int bigSize = address & 0xFF000000;
        switch (bigSize) {
            case 0:
                // For example, 0x00000010 gives 0, but 0x00010000 has a non-zero second byte and
                // gives -1.
                if ((address & 0xFFFF0000) == 0) {
                    resultBaseAddress = 0;
                } else {
                    resultBaseAddress = -1;
                }
                break;
            case 0x01000000:
                if ((address & 0xFFFF0000) == 0x01000000) {
                    resultBaseAddress = 0x01000000;
                } else {
                    resultBaseAddress = -1;
                }
                break;
            case 0x02000000:
                // For example, 0x02200120 masks to 0x02200000 and returns that base, while
                // 0x02100000 matches neither sub-block and returns -1.
                if ((address & 0xFFFF0000) == 0x02000000) {
                    resultBaseAddress = 0x02000000;
                } else if ((address & 0xFFFF0000) == 0x02200000) {
                    resultBaseAddress = 0x02200000;
                } else {
                    resultBaseAddress = -1;
                }
                break;
            case 0x03000000:
                if ((address & 0xFFFF0000) == 0x03000000) {
                    resultBaseAddress = 0x03000000;
                } else if ((address & 0xFFFF0000) == 0x03100000) {
                    resultBaseAddress = 0x03100000;
                } else {
                    resultBaseAddress = -1;
                }
                break;
            case 0x05000000:
            case 0x08000000:
            case 0x09000000:
            case 0x14000000:
            // 0xFF000000 is a negative int literal, but the case compares the same 32 bits that
            // bigSize holds, so it still matches.
            case 0xFF000000:
                resultBaseAddress = bigSize;
                break;
            default:
                resultBaseAddress = -1;
                break;
        }

        return resultBaseAddress;
    }
}
