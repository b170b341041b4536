/*
 * Copies parameter tables from FPGA RAM into flash. Each save method gives flashOpt a flash
 * address, RAM offset, length and RAM type. flashOpt changes the FPGA RAM selection when needed,
 * reads the bytes through SpaceFactory and writes them with SpiManager. Tables held in SD RAM are
 * first loaded into FPGA RAM with RegisterFactory.sdRamOperate and then saved in fixed-size
 * rounds. saveParamToFlash runs the saves in a fixed order, saves the registers and finally
 * selects RAM type 7; loading goes straight to SpiManager.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu;

import nova.android.hwprocessorcomponent.internal.tcc70.SpiManager;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.SpaceFactory;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.RegisterFactory;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class FlashOperate {

    private IBaseLogger mLogger = LoggerManager.getRunningLogger("FlashOperate");

    static class Cmd {
        /**
         * 保存所有数据到FLASH
         */
        public static final int SAVE_ALL = 0;
        /**
         * 保存参数到FLASH
         */
        public static final int SAVE_PARAM = 1;
        /**
         * 保存拓扑信息到FLASH
         */
        public static final int SAVE_FLASH_TOPOLOGY = 2;
        /**
         * 保存伽玛信息到FLASH
         */
        public static final int SAVE_GAMMA = 3;
        /**
         * 保存点校正信息到FLASH
         */
        public static final int SAVE_METICULOUS_GRAY = 5;
        /**
         * 保存驱动组合和ICN2055寄存器
         */
        public static final int SAVE_DATA_GROUP_AND_ICN2055 = 4;
        /**
         * 保存运行线(大表)
         */
        public static final int SAVE_RUN_LINE_BIG_TABLE = 6;

        /**
         * 保存色彩管理
         */
        public static final int SAVE_COLOR_MANAGER = 7;
        /**
         * 保存参数（包括寄存器影射表），和运行线
         */
        public static final int SAVE_EXCEPT_RUN_LINE_TABLE = 8;
    }

    /**
     * Chunk size used by clear: 64 KiB.
     */
    private static final int WR_MAX_LEN = 64 * 1024;

    /**
     * No step's result is checked, so one failed save does not stop the ones after it.
     */
    public void saveParamToFlash() {
        saveOE();
        saveNewOE();
        saveLowGrayBit();
        saveDataOutTime();
        saveOeTime();
        saveDotDetectTime();
        saveModuleRunLine();
        saveIrregularCabinetInfo();
        saveParam();
        saveIrregularGroupInfo();
        saveFlashTopologyInfo();
        saveGamma();
        saveGroupExchange();
        saveICN2055Reg();
        saveChannelLadJust();
        saveRunLine();
        mLogger.debug("saveParamToFlash: saveRunLine");
        saveRegisterToFlash();
        mLogger.debug("saveParamToFlash: saveRegisterToFlash");
        // Leaves the FPGA RAM selection at type 7 once saving ends.
        RegisterFactory.fpgaRamSel(7);
    }

    private void clear() {
        // Writes 4 MiB of zeros in 64 KiB chunks. The loop sends 63 chunks while more than 64 KiB
        // remain, and the last 64 KiB goes through the remainder branch.
        int remain = 1024 * 1024 * 4;
        byte[] wrBuf = new byte[WR_MAX_LEN];
        int i = 0;

        while (remain > WR_MAX_LEN) {
            SpiManager.getInstance().saveParamToFlash(i * WR_MAX_LEN, wrBuf);

            remain -= WR_MAX_LEN;
            i++;
        }

        if (remain > 0) {
            byte[] buf = new byte[remain];
            SpiManager.getInstance().saveParamToFlash(i * WR_MAX_LEN, buf);
        }
    }

    public void loadParamFromFlash() {
        SpiManager.getInstance().loadParamFromFlash();
    }

    /**
     * 保存OE精细率
     */
    public int saveOE() {
        // Sends 1024 bytes from offset 0 of RAM type 5 (Cmd.SAVE_METICULOUS_GRAY) to flash 0x5000.
        return flashOpt(0x5000, 0x00000, 1024, Cmd.SAVE_METICULOUS_GRAY);
    }

    public int saveNewOE() {
        return flashOpt(0xb000, 0x00000, 1024, 11);
    }

    /**
     * 保存低灰度
     */
    public int saveLowGrayBit() {
        return flashOpt(0xc000, 0x00000, 1024, 12);
    }

    /**
     * 数据刷新时间
     */
    public int saveDataOutTime() {
        return flashOpt(0x8000, 0x00000, 256, 8);
    }

    /**
     * 保存OE时间
     */
    public int saveOeTime() {
        return flashOpt(0x9000, 0x00000, 256, 9);
    }

    /**
     * 保存跳变时间
     */
    public int saveDotDetectTime() {
        return flashOpt(0xa000, 0x00000, 256, 10);
    }

    public int saveModuleRunLine() {
        int rc = -1;
        int flashAddr = 0x6000;
        int ramAddr = 0x23a000;
        int len = 1024;

        for (int i = 0; i < 4; i++) {
            // Four rounds cover flash 0x6000 to 0x6FFF while SD RAM goes 0x23a000, 0x23a100,
            // 0x23a200, 0x23a300. Only the last round's rc is returned.
            RegisterFactory.sdRamOperate(ramAddr, 0x00000, 0x01, 256);

            rc = flashOpt(flashAddr, 0x00000, len, 0);

            // 1024 / 4 = 256 SD RAM steps per 1024 flash bytes.
            ramAddr += 1024 / 4;
            flashAddr += 1024;
        }
        return rc;
    }

    /**
     * 保存非普通重点箱体信息表
     */
    public int saveIrregularCabinetInfo() {
        int rc = -1;
        int flashAddrStart = 0xd000;
        int ramAdddrSdStart = 0x23b000; // 8M空间的非普通箱体信息表其实地址
        int len = 1024;

        // Same four-round scheme: flash 0xd000 to 0xdfff, with SD RAM stepping 256 from 0x23b000.
        // An earlier failure is hidden by the last rc.
        for (int id = 0; id < 4; ++id) {
            RegisterFactory.sdRamOperate(ramAdddrSdStart, 0x00000, 0x01, 256);
            //写从SD ram存储Flash
            rc = flashOpt(flashAddrStart, 0x00000, len, 0);
            //RAM地址加256
            ramAdddrSdStart += 1024 / 4;
            //FLASH地址加1024
            flashAddrStart += 1024;
        }

        return rc;
    }

    public int saveParam() {
        return flashOpt(0x2000, 0x00000, 512, 2);
    }

    /**
     * 保存特殊组合表
     */
    public int saveIrregularGroupInfo() {
        // One load of 32 from SD RAM 0x23BF00, then 128 bytes go to flash 0x3000.
        RegisterFactory.sdRamOperate(0x23BF00, 0x0, 0x01, 32);

        return flashOpt(0x3000, 0x00000, 128, 0);
    }

    public int saveGamma() {
        return flashOpt(0x4000, 0x00000, 1536, 4);
    }

    public int saveGroupExchange() {
        return flashOpt(0x17000, 0x0000, 512, 15);
    }

    public int saveICN2055Reg() {
        return flashOpt(0x18000, 0x0000, 1024, 13);
    }

    public int saveChannelLadJust() {
        return flashOpt(0x19000, 0x0000, 512, 21);
    }

    /**
     * 保存运行线
     */
    public int saveRunLine() {
        int rc = -1;

        // Rounds dots up to 64-dot units: 1000 dots give (1000 + 63) >> 6 = 16 units, which is 2
        // rounds below.
        int allDotNum = (getAllDotNum() + 63) >> 6;
        mLogger.debug("saveRunLine: allDotNum = {}", allDotNum);

        byte[] buffer;

        // One 2048-byte buffer is reused every round; the array overload reads and writes exactly
        // its length.
        buffer = new byte[256 * 2 * 4];

        {
            // Each round covers 8 units (512 dots) and 2048 bytes of flash, rounded up:
            // 20 units give 3 rounds. With zero rounds, -1 is returned. At the 262144-dot cap this
            // is 4096 units, 512 rounds and 1 MiB, ending at flash 0x23a000.
            int loadTime = (allDotNum + 7) / 8;
            int flashAddr = 0x13a000;
            int ramAddr = 0x300000;
            for (int i = 0; i < loadTime; ++i) {
                //从SD ram加载到FPGA ram,每次128
                RegisterFactory.sdRamOperate(ramAddr, 0x00000, 0x01, 128 * 4);
                //每次读2048字节，链接下块地址
                rc = flashOpt(flashAddr, 0x00000, buffer, 0);
                //SDRAM 每次加128 * 4
                ramAddr += 128 * 4;
                //FLASH 每次加2048
                flashAddr += 256 * 2 * 4;
            }
        }
        return rc;
    }

    /**
     * 保存寄存器到FLASH
     */
    public int saveRegisterToFlash() {
        return SpiManager.getInstance().saveRegisterToFlash();
    }

    private int getAllDotNum() {
        byte[] readBuf;
        readBuf = new byte[2];
        int pointNumPerDrive;
        int logicalTotalDataGroupNum;
        int scanMode;

        SpaceFactory.readRam(0x1f, readBuf, 2);
        // The value is little-endian: bytes 0x40, 0x01 give 320.
        pointNumPerDrive = (readBuf[0] & 0xff) + ((readBuf[1] & 0xff) << 8); //低位在前

        SpaceFactory.readRam(0x22, readBuf, 2);
        // Only the low byte is used.
        logicalTotalDataGroupNum = readBuf[0] & 0xff;

        SpaceFactory.readRam(0x0d, readBuf, 2);
        scanMode = readBuf[0] & 0xff;
        mLogger.debug("getAllDotNum: pointNumPerDrive = {}, logicalTotalDataGroupNum = {}, scanMode = {}",
                pointNumPerDrive, logicalTotalDataGroupNum, scanMode);

        SpaceFactory.readRam(0xb6, readBuf, 2);
        // A value of 5 here replaces the group count with 32.
        if ((readBuf[0] & 0xff) == 5) { //如果是新跳变记录，那每个数据组需要记录32个点的变化
            logicalTotalDataGroupNum = 32;
        }

        // Example: 320 × 16 × 8 = 40960 dots, below the cap.
        int allDotNum = pointNumPerDrive * logicalTotalDataGroupNum * scanMode;
        int maxAllDotNum = (1 << 18); //FLASH跳变点模块总共能接受的点上限

        if (allDotNum > maxAllDotNum) {
            allDotNum = maxAllDotNum;
        }
        return allDotNum;
    }

    private int flashOpt(int flashAddr, int ramAddr, int len, int ramType) {
        byte[] readBuf;
        readBuf = new byte[len];

        // The reselect is skipped when RegisterFactory reports that ramType is already the current
        // selection.
        if (!RegisterFactory.isSameRamOpt(ramType)) {
            RegisterFactory.fpgaRamSel(ramType);
        }

        SpaceFactory.readRam(ramAddr, readBuf, ramType);

        // SpiManager's result is returned unchanged.
        return SpiManager.getInstance().saveParamToFlash(flashAddr, readBuf);
    }

    /**
     * Works like the overload above but fills the caller's buffer instead of allocating one; the
     * buffer length sets how many bytes are moved.
     */
    private int flashOpt(int flashAddr, int ramAddr, byte[] readBuf, int ramType) {
        if (!RegisterFactory.isSameRamOpt(ramType)) {
            RegisterFactory.fpgaRamSel(ramType);
        }

        SpaceFactory.readRam(ramAddr, readBuf, ramType);

        return SpiManager.getInstance().saveParamToFlash(flashAddr, readBuf);
    }

    public int saveFlashTopologyInfo() {
        return 0;
    }
}
