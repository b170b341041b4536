/*
 * Command space at base 0x01000000 whose writes store no data: the register address picks an
 * action, which runs on a pool thread while SpaceFactory's busy flag is set, and reads just return
 * zeros. The actions reload or save parameters through mFlashOpt, or rebuild lookup tables. Each
 * table builder reads a parameter block into a byte array and produces 32-bit little-endian
 * entries. It stages them 0x800 bytes at a time with writeRam and hands each block to
 * RegisterFactory.sdRamOperate, starting at 0x300000. Single parameters move through
 * readSingleDataFromRam and writeSingleDataToRam. Flash, SD RAM and RAM-op addresses are
 * unsupported.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import android.graphics.Point;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.RegisterFactory;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.threadpoolcomponent.AbstractNamedRunnable;
import nova.android.threadpoolcomponent.DefaultPoolExecutor;

public class CommandSpace extends BaseSpace {
    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("CommandSpace");
    /**
     * Serves only as the monitor for the timed wait() delays in doDotDetect. Nothing in this class
     * calls notify on it, so each wait runs to its timeout unless the thread is interrupted.
     */
    private final Object lock = new Object();

    /**
     * Both context initialisers are left empty because the readData and writeData overrides below
     * never read context.
     */
    @Override
    public void writeContextInit(TPRequestPacket msg) {
    }

    @Override
    public void readContextInit(TPRequestPacket msg) {
    }

    @Override
    protected TPResponsePacket readData(TPRequestPacket packet) {
        // Returns a zero-filled array of the requested length with status 0x00 and does not touch
        // the hardware.
        return packet.makeResponsePacket(new byte[packet.getDataLen()], (byte) 0x00);
    }

    @Override
    protected TPResponsePacket writeData(final TPRequestPacket request) {
        // This register write runs on the caller's thread, before the command is queued.
        RegisterFactory.wRegister1.cmdRamReadingByNios.value = 0;
        RegisterFactory.wRegister1.write();
        // The command runs asynchronously and the response below goes back at once with null data
        // and status 0x00. That response therefore reports that the command was accepted, not that
        // it finished.
        DefaultPoolExecutor.getInstance().execute(new AbstractNamedRunnable("command_space") {
            @Override
            public void execute() {
                SpaceFactory.setBusy(true);
                try {
                    handleCommand(request);
                } finally {
                    SpaceFactory.setBusy(false);
                }
            }
        });
        return request.makeResponsePacket(null, (byte) 0x00);
    }

    /**
     * Dispatches on the full register address. For 0x01000010, loadRegister is called only after
     * loadParamFromFlash has returned. 0x01000012 and 0x01000013 pass the packet on so its data
     * bytes can steer the calculation.
     */
    public void handleCommand(TPRequestPacket packet) {
        switch (packet.getRegAddress()) {
            case 0x01000010:
                mLogger.debug("loadParamFromFlash start");
                mFlashOpt.loadParamFromFlash();
                RegisterFactory.loadRegister();
                mLogger.debug("loadParamFromFlash end");
                break;
            case 0x01000011:
                mLogger.debug("saveParamToFlash start");
                mFlashOpt.saveParamToFlash();
                mLogger.debug("saveParamToFlash end");
                break;
            case 0x01000012:
                mLogger.debug("recalculateParameter start");
                recalculateParameter(packet);
                mLogger.debug("recalculateParameter end");
                break;
            case 0x01000013:
                mLogger.debug("calculateRunLineTable start");
                calculateRunLineTable(packet);
                mLogger.debug("calculateRunLineTable end");
                break;
            // An unknown address is only logged in hex. The caller has already received status
            // 0x00 from writeData.
            default:
                mLogger.error("handleCommand: not support command, address = {}", Integer.toHexString(packet.getRegAddress()));
                break;
        }
    }

    /**
     * Proceeds only when the first data byte is 0x02; any other value returns before any register
     * is written. It sets checkOpPara to 2 and checkOpReq to 3, then waits 50 ms. It then polls
     * rRegister0 until checkBusy leaves 1 or the retries run out, and finally clears both
     * parameters.
     */
    private void doDotDetect(TPRequestPacket packet) {
        int opcode = packet.getData()[0];
        if (opcode == 0x02) {
            RegisterFactory.wRegister10.checkOpPara.value = 2;
            RegisterFactory.wRegister10.write();
        } else {
            return;
        }
        RegisterFactory.wRegister11.checkOpReq.value = 3;
        RegisterFactory.wRegister11.write();

        try {
            synchronized (lock) {
                lock.wait(50);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Allows up to 20 reads about 5 ms apart, which adds roughly 100 ms to the first 50 ms
        // wait.
        int retry = 20;
        do {
            try {
                synchronized (lock) {
                    lock.wait(5);
                }
                RegisterFactory.rRegister0.read();
                retry--;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while ((RegisterFactory.rRegister0.checkBusy.value == 1) && retry != 0);
        // Both registers are reset to 0 whether or not checkBusy cleared, so a timeout is not
        // reported to the caller.
        RegisterFactory.wRegister10.checkOpPara.value = 0;
        RegisterFactory.wRegister10.write();
        RegisterFactory.wRegister11.checkOpReq.value = 0;
        RegisterFactory.wRegister11.write();
    }

    /**
     * Byte 0x22 of the parameter block gives the group count, bytes 0x1f and 0x20 give points per
     * drive (little-endian) and byte 0x0d gives scanMode. The scan drive is the outer loop, the
     * point comes next and the group is innermost. Each entry is group*LWrd +
     * scanDrive*pointNumPerDrive + pointIdx. Example: scanMode 2, 3 points and 2 groups give LWrd
     * 6, so scanDrive 1, point 0, group 1 yields 6+3+0 = 9.
     */
    private void calculateRunLineTable(TPRequestPacket packet) {
        byte[] len = new byte[0x100];
        readRam(0, len, 2);
        int logicalTotalDataGroupNum = toInt(len[0x22]);
        int pointNumPerDrive = toInt(len[0x1f]) + (toInt(len[0x20]) << 8);
        int scanMode = toInt(len[0x0d]);

        mLogger.debug("calculateRunLineTable: logicalTotalDataGroupNum = {}, pointNumPerDrive = {}, scanMode = {}",
                logicalTotalDataGroupNum, pointNumPerDrive, scanMode);

        // sdRamBusOccupy stays at 1 for the whole upload and is set back to 0 after the last
        // block.
        RegisterFactory.wRegister1.sdRamBusOccupy.value = 1;
        RegisterFactory.wRegister1.write();

        int LWrd = scanMode * pointNumPerDrive;
        // One block holds 0x800 bytes, which is 0x200 four-byte entries; this matches the 0x200
        // count passed to sdRamOperate.
        byte[] outBuf = new byte[0x800];
        int offset = 0;
        int sdRamAddress = 0x300000;
        for (int scanDrive = 0; scanDrive < scanMode; scanDrive++) {
            for (int pointIdx = 0; pointIdx < pointNumPerDrive; pointIdx++) {
                for (int tempData = 0; tempData < logicalTotalDataGroupNum; tempData++) {
                    int val = tempData * LWrd + scanDrive * pointNumPerDrive + pointIdx;
                    outBuf[offset] = (byte) val;
                    outBuf[offset + 1] = (byte) (val >> 8);
                    outBuf[offset + 2] = (byte) (val >> 16);
                    outBuf[offset + 3] = (byte) (val >> 24);
                    offset += 4;
                    // offset grows in steps of 4 and 0x800 is a multiple of 4, so this equality is
                    // always hit exactly when the buffer is full.
                    if (offset == 0x800) {
                        writeRam(0, outBuf, 0);
                        RegisterFactory.sdRamOperate(sdRamAddress, 0, 0, 0x200);
                        sdRamAddress += 0x200;
                        offset = 0;
                    }
                }
            }
        }
        mLogger.debug("calculateRunLineTable: offset = {}", offset);
        // The tail is written with its real length, and its entry count is offset/4. Example: 40
        // leftover bytes give 10 entries.
        if (offset > 0) {
            writeRam(0, outBuf, 0, offset, 0);
            RegisterFactory.sdRamOperate(sdRamAddress, 0, 0, offset / 4);
        }

        RegisterFactory.wRegister1.sdRamBusOccupy.value = 0;
        RegisterFactory.wRegister1.write();
        RegisterFactory.fpgaRamSel(0x07);
    }

    /**
     * A first data byte of 0xaa skips all work. Otherwise, if the value at 0x2000021 is 0, the
     * regular cabinet table is rebuilt and then groupSwap runs; any exception from either is
     * logged and not rethrown. A non-zero value leads to handleIrRegularCabinet instead, which
     * runs outside the try.
     */
    private void recalculateParameter(TPRequestPacket packet) {
        int flagValue = toInt(packet.getData()[0]);
        if (flagValue != 0xaa) {
            if (readSingleDataFromRam(0x2000021, 2) == 0) {
                try {
                    calculateRegularCabinetTable();
                    groupSwap(flagValue);
                } catch (Exception e) {
                    mLogger.error("recalculateParameter error: ", e);
                }

            } else {
                handleIrRegularCabinet();
            }
        }
    }

    /**
     * Reads the group count (0x22), HubBoardCnt (0x1b), hwFlag (0x62) and the low nibble of 0x24
     * as outWorkMode. It then loads the group order bytes from 0xb8. For each slot it finds the
     * first jdx whose order byte equals nLoop and writes jdx at that slot with 0x0f. If no byte
     * matches, nothing is written for that slot.
     */
    private void groupSwap(int flagValue) {
        mLogger.debug("groupSwap");
        byte[] len = new byte[0x21];
        int logicalTotalDataGroupNum = readSingleDataFromRam(0x22, 2);
        int HubBoardCnt = readSingleDataFromRam(0x1b, 2);
        int hwFlag = readSingleDataFromRam(0x62, 2);
        int outWorkMode = (readSingleDataFromRam(0x024, 2) & 0x0f);
        // len holds 0x21 bytes, so a count above 0x20 would overrun it; the method returns without
        // writing.
        if (logicalTotalDataGroupNum > 0x20) {
            return;
        }
        readRam(0xb8, len, 0, logicalTotalDataGroupNum, 2);
        int nLoop = 0;
        if ((hwFlag != 0) && (flagValue != 0x55)) {
            for (int idx = 0; idx < logicalTotalDataGroupNum; idx++) {
                for (int jdx = 0; jdx < logicalTotalDataGroupNum; jdx++) {
                    if (len[jdx] == nLoop) {
                        writeSingleDataToRam(idx, jdx, 0x0f);
                        break;
                    }
                }
                nLoop++;
                // Once nLoop reaches HubBoardCnt/2 it jumps ahead. Example: 8 groups, HubBoardCnt
                // 4 and outWorkMode 0 make nLoop run 0,1, then jump to 8>>1 = 4. The eight slots
                // then look for the values 0,1,4,5,6,7,8,9.
                if (nLoop == (HubBoardCnt >> 1)) {
                    if ((2 == outWorkMode) && HubBoardCnt < 0x19) {
                        nLoop = 12;
                    } else {
                        nLoop = (logicalTotalDataGroupNum >> 1);
                    }

                }
            }
        } else {
            // Without hwFlag, or when the flag is 0x55, all 32 slots are mapped in order: slot n
            // gets the position of the byte equal to n.
            for (int idx = 0; idx < 0x20; idx++) {
                for (int jdx = 0; jdx < 0x20; jdx++) {
                    if (len[jdx] == nLoop) {
                        writeSingleDataToRam(nLoop, jdx, 0x0f);
                        break;
                    }
                }
                nLoop++;
            }
        }

    }

    /**
     * Builds the regular cabinet table. For each scan k, each module t in a group, each template
     * point and each logical group row, it emits the linear pixel index pos.y*totalLenX + pos.x as
     * a 32-bit little-endian entry. It then writes the derived module counts, group count and
     * point total back into the parameter block.
     */
    private void calculateRegularCabinetTable() {
        mLogger.debug("calculateRegularCabinetTable start");
        byte[] len = new byte[0x100];
        readRam(0, len, 2);
        int pitchX_in_point = toInt(len[0x0a]);
        int pitchY_in_point = toInt(len[0x0b]);
        int totalLenX_in_point = toInt(len[0x17]) + (toInt(len[0x18]) << 8);
        int totalLenY_in_point = toInt(len[0x19]) + (toInt(len[0x1a]) << 8);
        int scanMode = toInt(len[0x0d]);
        int customCabinetTableEnable = toInt(len[0xf2]);
        int cabinetType = toInt(len[0x07]);
        int singleGroupCabinetNum = toInt(len[0x10]);
        int cabinetModuleOrder = toInt(len[0x1c]);
        int cabinetPointNumLow = toInt(len[0x1d]);
        int cabinetPointNum = (toInt(len[0x1e]) << 8) + cabinetPointNumLow;
        int reverseXY_1 = toInt(len[0x09]);
        int HubBoardCnt = toInt(len[0x1b]);
        int outWorkMode = (toInt(len[0x24]) & 0x0f);

        int hwFlag = toInt(len[0x62]);
        int customStandardMode = toInt(len[0xb6]);
        int cabinetTLOffset = toInt(len[0x29]);

        // Module counts use integer division, so a pitch of 0 throws ArithmeticException, which
        // recalculateParameter logs. Example: a total length of 128 with a pitch of 32 gives 4
        // modules.
        int moduleNumX = totalLenX_in_point / pitchX_in_point;
        int moduleNumY = totalLenY_in_point / pitchY_in_point;
        // Bit 1 of cabinetModuleOrder picks the Y axis for ordering. group_offset is half the
        // total length along the chosen axis.
        int orderByY = cabinetModuleOrder & 2;
        int group_offset, moduleNumInOneGroup;
        if (orderByY != 0) {
            group_offset = totalLenY_in_point >> 1;
            moduleNumInOneGroup = moduleNumY;
        } else {
            group_offset = totalLenX_in_point >> 1;
            moduleNumInOneGroup = moduleNumX;
        }

        // For cabinetType 5, HubBoardCnt rounds up to 16, 32, 64 or 128 groups, but only when
        // outWorkMode is 0; otherwise the count stays 128. Other types get 8, 16 or 32, and any
        // non-zero outWorkMode forces 32. Example: HubBoardCnt 12, type 3, outWorkMode 0 gives 16.
        // customStandardMode 5 then overrides the count to 20.
        int logicalTotalDataGroupNum = 128;
        if (cabinetType == 5) {
            int groupNumByHub;
            if (HubBoardCnt < 17) {
                groupNumByHub = 16;
            } else if (HubBoardCnt < 33) {
                groupNumByHub = 32;
            } else if (HubBoardCnt < 65) {
                groupNumByHub = 64;
            } else {
                groupNumByHub = 128;
            }
            if (outWorkMode == 0) {
                logicalTotalDataGroupNum = groupNumByHub;
            }
        } else {
            if (HubBoardCnt < 9) {
                logicalTotalDataGroupNum = 8;
            } else if (HubBoardCnt < 17) {
                logicalTotalDataGroupNum = 16;
            } else {
                logicalTotalDataGroupNum = 32;
            }
            if (outWorkMode != 0) {
                logicalTotalDataGroupNum = 32;
            }
        }

        if (customStandardMode == 5) {
            logicalTotalDataGroupNum = 20;
        }


        // A non-zero hwFlag halves moduleNumInOneGroup and sets sfzdnum to HubBoardCnt/2. Rows
        // from sfzdnum upward restart at group index 0 and are shifted by group_offset.
        int sfzdnum = 0;
        if (hwFlag != 0) {
            moduleNumInOneGroup = moduleNumInOneGroup >> 1;
            sfzdnum = (HubBoardCnt >> 1);
        }
        writeSingleDataToRam(0x15, moduleNumX, 2);
        writeSingleDataToRam(0x16, moduleNumY, 2);

        // Per-cabinet offsets are indexed by group_index % singleGroupCabinetNum, so a
        // singleGroupCabinetNum of 0 throws on the division.
        byte[] outSingleGroupCabinetNum = new byte[0x20];
        readRam(0x83, outSingleGroupCabinetNum, 0, singleGroupCabinetNum, 2);

        // Only read when customCabinetTableEnable is 0xaa, and indexed by the scan number k.
        byte[] outSelectRightGroup = new byte[0x81];
        readRam(0x100, outSelectRightGroup, 0, 0x80, 0x0f);

        // Template points are stored as x,y byte pairs, so the 0x400-byte buffer covers up to
        // 0x200 points of cabinetPointNum.
        byte[] templatePoints = new byte[0x400];
        RegisterFactory.sdRamOperate(0x23a000, 0, 1, 0x100);
        readRam(0, templatePoints, 0);

        byte[] outBuf = new byte[0x800];
        Point tablePoint = new Point();
        Point pos = new Point();
        mLogger.debug("calculateRegularCabinetTable: scanMode = {}, moduleNumInOneGroup = {}, " +
                        "moduleTotalPointInTable = {}, logicalTotalDataGroupNum = {}",
                scanMode, moduleNumInOneGroup, cabinetPointNum, logicalTotalDataGroupNum);
        int sdRamAddress = 0x300000;
        int offset = 0;
        for (int k = 0; k < scanMode; k++) {
            for (int t = 0; t < moduleNumInOneGroup; t++) {
                int group_num = t;
                int tmp_group_offset;
                // Orders 0 and 2 place modules ascending and 1 and 3 descending; orders 0 and 1
                // step by pitchX and the rest by pitchY. Example: 4 modules, pitch 32, order 1 and
                // t 0 give (4-0-1)*32 = 96.
                if (cabinetModuleOrder == 0) {
                    tmp_group_offset = pitchX_in_point * group_num;
                } else if (cabinetModuleOrder == 1) {
                    tmp_group_offset = (moduleNumInOneGroup - group_num - 1) * pitchX_in_point;
                } else if (cabinetModuleOrder == 2) {
                    tmp_group_offset = pitchY_in_point * group_num;
                } else {
                    tmp_group_offset = (moduleNumInOneGroup - group_num - 1) * pitchY_in_point;
                }
                for (int onePointinCabinet = 0; onePointinCabinet < cabinetPointNum; onePointinCabinet++) {
                    tablePoint.x = toInt(templatePoints[onePointinCabinet * 2]);
                    tablePoint.y = toInt(templatePoints[onePointinCabinet * 2 + 1]);

                    for (int row = 0; row < logicalTotalDataGroupNum; row++) {
                        int group_index;
                        int rowGroupOffset = group_offset;
                        // Example: hwFlag 1 and HubBoardCnt 8 give sfzdnum 4, so row 5 maps to
                        // group_index 1 and adds group_offset. Row 2 stays group 2 with no offset.
                        if (row >= sfzdnum && hwFlag != 0) {
                            group_index = row - sfzdnum;
                        } else {
                            group_index = row;
                            rowGroupOffset = 0;
                        }
                        // Groups are stacked in rows of singleGroupCabinetNum along the axis that
                        // is not used for ordering.
                        int cabinetRow = group_index / singleGroupCabinetNum;
                        if (orderByY != 0) {
                            pos.x = tablePoint.x + cabinetRow * pitchX_in_point;
                            pos.y = tablePoint.y + tmp_group_offset + rowGroupOffset;
                        } else {
                            pos.x = tablePoint.x + tmp_group_offset + rowGroupOffset;
                            pos.y = tablePoint.y + cabinetRow * pitchY_in_point;
                        }
                        int aZhuzhi = 0;
                        if (0xaa != customCabinetTableEnable) {
                            aZhuzhi = k;
                        } else {
                            aZhuzhi = outSelectRightGroup[k];
                        }

                        // reverseXY_1 picks which coordinate receives the scan or select value
                        // plus the cabinet offset, minus cabinetTLOffset.
                        if (reverseXY_1 != 0) {
                            pos.x = pos.x + aZhuzhi + outSingleGroupCabinetNum[group_index % singleGroupCabinetNum] - cabinetTLOffset;
                        } else {
                            pos.y = pos.y + aZhuzhi + outSingleGroupCabinetNum[group_index % singleGroupCabinetNum] - cabinetTLOffset;
                        }

                        // Example: pos (5,2) with totalLenX 128 gives 2*128+5 = 261.
                        int tmpVal = pos.y * totalLenX_in_point + pos.x;
                        outBuf[offset] = (byte) tmpVal;
                        outBuf[offset + 1] = (byte) (tmpVal >> 8);
                        outBuf[offset + 2] = (byte) (tmpVal >> 16);
                        outBuf[offset + 3] = (byte) (tmpVal >> 24);
                        offset += 4;
                        // 0x400 is a multiple of 0x40, so this test matches when offset&0x3f is
                        // 0x28. At that point 10 entries have filled a 64-byte line and 24 bytes
                        // (6 slots) are skipped. Twenty groups therefore fill two 16-slot lines,
                        // which is why 32 is written to 0x22 for this mode.
                        if (customStandardMode == 5) {
                            if ((((offset + 0x400) & 0x3f) == 0x28)) {
                                offset += 24;
                            }
                        }
                        // Staging uses writeRam at 0x400 and passes 0x100 as the second
                        // sdRamOperate argument. calculateRunLineTable uses 0 for both.
                        if (offset == 0x800) {
                            writeRam(0x400, outBuf, 0);
                            RegisterFactory.sdRamOperate(sdRamAddress, 0x100, 0, 0x200);
                            sdRamAddress += 0x200;
                            offset = 0;
                        }
                    }
                }
            }
        }
        if (offset > 0) {
            writeRam(0x400, outBuf, 0x0, offset, 0);
            RegisterFactory.sdRamOperate(sdRamAddress, 0x100, 0, (offset >> 2));
        }

        // The group count stored here is read back as the group count by calculateRunLineTable,
        // groupSwap and irregularParamSwap.
        writeSingleDataToRam(0x22, customStandardMode == 5 ? 32 : logicalTotalDataGroupNum, 2);
        // The point total is truncated to 16 bits, low byte first; for example 4*64 = 256 becomes
        // {0x00, 0x01}. calculateRunLineTable reads offset 0x1f as pointNumPerDrive, and
        // irregularParamSwap reads offset 0x32, which is skipped for cabinetType 5.
        int moduleTotalPointInTable = moduleNumInOneGroup * cabinetPointNum;
        byte[] value = new byte[]{(byte) moduleTotalPointInTable, (byte) (moduleTotalPointInTable >> 8)};
        writeRam(0x1f, value, 2);

        writeRam(0xe8, value, 2);

        if (cabinetType != 5) {
            writeRam(0x32, value, 2);
        }

        RegisterFactory.fpgaRamSel(0x07);

        mLogger.debug("calculateRegularCabinetTable end");
    }

    /**
     * When bit 0 at 0x1d7 is set, the first two table entries are checked for bit 1 in their top
     * byte. irregularParamSwap ORs 0x02 into every top byte, so if both bits are set the table
     * only needs 0x1d7 set to 1. When bit 0 is clear, an identity map 0..0x7f is written with
     * 0x0f.
     */
    private void handleIrRegularCabinet() {
        mLogger.debug("handleIrRegularCabinet");
        int irRegular = readSingleDataFromRam(0x1d7, 2);
        if ((irRegular & 1) == 1) {
            RegisterFactory.sdRamOperate(0x300000, 0, 1, 2);
            byte[] firstEntries = new byte[8];
            readRam(0, firstEntries, 0);
            if ((firstEntries[3] & 2) == 2 && (firstEntries[7] & 2) == 2) {
                writeSingleDataToRam(0x1d7, 1, 2);
            } else {
                irregularParamSwap();
            }
        } else {
            byte[] tmp = new byte[0x80];
            for (int i = 0; i < 0x80; i++) {
                tmp[i] = (byte) i;
            }
            writeRam(0, tmp, 0x0f);
        }
    }

    /**
     * Rewrites the table at 0x300000 one row at a time; each row holds one entry per group. Slot j
     * takes the low three bytes of entry remap[j], or entry 0 when remap[j] is 0xff, and ORs 0x02
     * into the top byte. Finally 0x1d7 is set to 1, so the check in handleIrRegularCabinet later
     * sees the swapped table.
     */
    private void irregularParamSwap() {
        byte[] remapIrregularSelect = new byte[0x80];
        int scanMode = readSingleDataFromRam(0x0d, 2);
        byte[] tmp = new byte[2];
        int moduleNumInOneGroup = readSingleDataFromRam(0x22, 2);
        readRam(0x32, tmp, 2);
        int moduleTotalPointInTable = toInt(tmp[0]) + (toInt(tmp[1]) << 8);
        // The remap and select arrays hold 0x80 bytes, so larger counts return without any change.
        if (moduleNumInOneGroup > 0x80) {
            return;
        }
        tmp = irregularRunLineTableLocation(moduleNumInOneGroup);
        System.arraycopy(tmp, 0, remapIrregularSelect, 0, tmp.length);
        int sdRamAddress = 0x300000;
        byte[] outBuf = new byte[0x800];
        RegisterFactory.sdRamOperate(0x300000, 0, 1, 0x200);
        readRam(0, outBuf, 0);
        // 0x204 bytes hold 0x81 entries, enough for a row of up to 0x80 groups.
        byte[] rowCopy = new byte[0x204];
        int offset = 0;
        for (int k = 0; k < scanMode; k++) {
            for (int i = 0; i < moduleTotalPointInTable; i++) {
                System.arraycopy(outBuf, offset, rowCopy, 0, moduleNumInOneGroup * 4);
                for (int j = 0; j < moduleNumInOneGroup; j++) {
                    if ((remapIrregularSelect[j] & 0xff) == 0xff) {
                        System.arraycopy(rowCopy, 0, outBuf, j * 4 + offset, 3);
                        outBuf[offset + j * 4 + 3] = (byte) (rowCopy[3] | 0x02);
                    } else {
                        System.arraycopy(rowCopy, remapIrregularSelect[j] * 4,
                                outBuf, offset + j * 4, 3);
                        outBuf[offset + j * 4 + 3] = (byte) ((rowCopy[remapIrregularSelect[j] * 4 + 3] | 0x02));
                    }
                }
                offset += moduleNumInOneGroup * 4;
                // Once a block is used up, it is written back to the current address and the next
                // 0x800 bytes are read in. Example: 32 groups use 128 bytes per row, so 16 rows
                // fit in one block.
                if (offset / 0x800 > 0) {
                    writeRam(0x0, outBuf, 0x0);
                    RegisterFactory.sdRamOperate(sdRamAddress, 0, 0, 0x200);
                    sdRamAddress += 0x200;
                    RegisterFactory.sdRamOperate(sdRamAddress, 0, 1, 0x200);
                    readRam(0, outBuf, 0);
                    offset = 0x0;
                }
            }
        }
        if (offset != 0) {
            // The partial block is copied into an array of exactly offset bytes, so only that many
            // bytes reach writeRam.
            byte[] last = new byte[offset];
            System.arraycopy(outBuf, 0, last, 0, last.length);
            writeRam(0, last, 0);
            RegisterFactory.sdRamOperate(sdRamAddress, 0, 0, offset / 4);
        }
        writeSingleDataToRam(0x1d7, 1, 2);
    }

    /**
     * Builds the inverse of the active group order. remap[index] is the position whose order byte
     * equals index, or 0xff when no byte matches. Example: order [2,0,1] with count 3 gives
     * [1,2,0]. The result is written at 0 with 0x0f and also returned.
     */
    private byte[] irregularRunLineTableLocation(int totalGroupCount) {
        int activeGroup;
        byte[] activeGroupOrder = new byte[0x80];
        byte[] remapActiveRunline = new byte[totalGroupCount];

        RegisterFactory.sdRamOperate(0x23bf00, 0, 1, 0x20);
        readRam(0, activeGroupOrder, 0);

        for (int index = 0; index < totalGroupCount; index++) {
            for (activeGroup = 0; activeGroup < totalGroupCount; activeGroup++) {
                if (activeGroupOrder[activeGroup] == index) {
                    remapActiveRunline[index] = (byte) activeGroup;
                    break;
                }
            }
            // A break leaves activeGroup below totalGroupCount, so equality here means no match
            // was found.
            if (totalGroupCount == activeGroup) {
                remapActiveRunline[index] = (byte) 0xff;
            }
        }
        writeRam(0x0, remapActiveRunline, 0x0f);
        return remapActiveRunline;
    }

    /**
     * The command space has no flash, SD RAM or RAM-op backing, so each of these three getters
     * throws NovaUnsupportedException.
     */
    @Override
    public int flashAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no flash address");
    }

    @Override
    public int sdRamAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no sd ram address");
    }

    @Override
    public int ramOpt() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no ram address");
    }

    @Override
    public int baseAddress() {
        return 0x01000000;
    }
}
