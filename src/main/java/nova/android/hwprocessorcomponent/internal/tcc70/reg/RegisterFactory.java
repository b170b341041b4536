/*
 * Holds one static set of write and read register objects and fills write registers 0 to 13 from
 * the first 14 bytes of flash when the class is first used. Values wider than a byte are split
 * across neighbouring 8-bit registers by the nested composite classes, which also write or read
 * their parts as a group. sdRamOperate sets the call order for an SDRAM operation: select RAM 0,
 * stage the address, base, type and count, raise the request flag, write, poll the busy flag in
 * read register 0, then clear the request and rewrite register 9. All callers share these static
 * objects, so a field set by one caller is sent by the next write of that register.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.reg;

import nova.android.hwprocessorcomponent.internal.tcc70.SpiManager;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.read.IReadRegister;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.read.ReadRegisterOpt;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.write.IWriteRegister;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.write.WriteRegisterOpt;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.BitConverter;

public class RegisterFactory {
    public static final IBaseLogger mLogger = LoggerManager.getRunningLogger(RegisterFactory.class.getSimpleName());

    /**
     * Each write register caches its field values between calls, so write() sends whatever was
     * last set, including values loaded from flash.
     */
    public static final WriteRegisterOpt.WRegister0 wRegister0 = new WriteRegisterOpt.WRegister0();
    public static final WriteRegisterOpt.WRegister1 wRegister1 = new WriteRegisterOpt.WRegister1();
    public static final WRegister2To5 wRegister2To5 = new WRegister2To5();
    public static final WRegister6To7 wRegister6To7 = new WRegister6To7();
    public static final WRegister8To9 wRegister8To9 = new WRegister8To9();
    public static final WriteRegisterOpt.WRegister10 wRegister10 = new WriteRegisterOpt.WRegister10();
    public static final WriteRegisterOpt.WRegister11 wRegister11 = new WriteRegisterOpt.WRegister11();
    public static final WriteRegisterOpt.WRegister12 wRegister12 = new WriteRegisterOpt.WRegister12();
    public static final WriteRegisterOpt.WRegister13 wRegister13 = new WriteRegisterOpt.WRegister13();
    public static final WRegister22To23 wRegister22To23 = new WRegister22To23();
    public static final WRegister24To25 wRegister24To25 = new WRegister24To25();
    public static final WRegister26To27 wRegister26To27 = new WRegister26To27();
    public static final WRegister28To29 wRegister28To29 = new WRegister28To29();

    /**
     * Getters on the read registers report what the last read() fetched, not live hardware state.
     */
    public static final ReadRegisterOpt.RRegister0 rRegister0 = new ReadRegisterOpt.RRegister0();
    public static final ReadRegisterOpt.RRegister1 rRegister1 = new ReadRegisterOpt.RRegister1();
    public static final ReadRegisterOpt.RRegister2 rRegister2 = new ReadRegisterOpt.RRegister2();
    public static final RRegister3To4 rRegister3To4 = new RRegister3To4();
    public static final ReadRegisterOpt.RRegister5 rRegister5 = new ReadRegisterOpt.RRegister5();
    public static final ReadRegisterOpt.RRegister6 rRegister6 = new ReadRegisterOpt.RRegister6();
    public static final RRegister8To9 rRegister8To9 = new RRegister8To9();
    public static final RRegister10To11 rRegister10To11 = new RRegister10To11();
    public static final ReadRegisterOpt.RRegister12 rRegister12 = new ReadRegisterOpt.RRegister12();
    public static final ReadRegisterOpt.RRegister13 rRegister13 = new ReadRegisterOpt.RRegister13();

    static {
        // Runs once during class initialization; an exception thrown here surfaces as an
        // ExceptionInInitializerError on first use of the class.
        loadRegister();
    }

    /**
     * Maps flash byte i to write register i for i from 0 to 13 through setValue. Nothing is
     * written to the hardware here, and calling it again reloads the cached values.
     */
    public static void loadRegister() {
        byte[] data = new byte[14];
        SpiManager.getInstance().readDataFromFlash(0,data);
        mLogger.debug("loadRegister: data = {}", BitConverter.toHexString(data));

        wRegister0.setValue(data[0]);
        wRegister1.setValue(data[1]);

        wRegister2To5.wRegister2.setValue(data[2]);
        wRegister2To5.wRegister3.setValue(data[3]);
        wRegister2To5.wRegister4.setValue(data[4]);
        wRegister2To5.wRegister5.setValue(data[5]);

        wRegister6To7.wRegister6.setValue(data[6]);
        wRegister6To7.wRegister7.setValue(data[7]);

        wRegister8To9.wRegister8.setValue(data[8]);
        wRegister8To9.wRegister9.setValue(data[9]);

        wRegister10.setValue(data[10]);
        wRegister11.setValue(data[11]);
        wRegister12.setValue(data[12]);
        wRegister13.setValue(data[13]);
    }

    /**
     * Changing interRamSel and then writing register 0 sends the whole byte, so the other fields
     * of register 0 go out with their current cached values.
     */
    public static void fpgaRamSel(int sdRam) {
        wRegister0.interRamSel.value = sdRam;
        wRegister0.write();
    }

    /**
     * Compares the cached field rather than a fresh hardware read.
     */
    public static boolean isSameRamOpt(int ramOpt) {
        return wRegister0.interRamSel.value == ramOpt;
    }

    public static void sdRamOperate(int sdRamStartAddress,int fpgaRamBaseAddress,
                                    int core0Req, int sdRamOpNum) {
        // Skips the register 0 write when the cached selection is already 0.
        if(!isSameRamOpt(0)) {
            fpgaRamSel(0);
        }

        // The setters only change cached fields, and nothing reaches the device until the writes
        // below. The request flag is set before register 9 is written, so it goes out in the same
        // byte as the top count bits.
        wRegister2To5.setSdRamOpStartAddress(sdRamStartAddress);
        wRegister6To7.setSdRamOpInterRamBaseAddress(fpgaRamBaseAddress);
        wRegister6To7.setSdRamOpTypeFromNios(core0Req);
        wRegister8To9.setSdRamOpNum(sdRamOpNum);
        wRegister8To9.setSdRamOpReqFromNios(1);

        // Registers are written from 2 up to 9. The request bit in register 9 is the last byte
        // sent, after every parameter is already in place.
        wRegister2To5.write();
        wRegister6To7.write();
        wRegister8To9.write();

        // Poll the busy flag until the operation finishes or the retry budget runs out
        int retryMax = 0xFFFF;
        // Makes at most 0xFFFF (65535) reads and stops early once the busy flag reads anything but
        // 1. If the budget runs out, the loop ends with no error, and the request is cleared
        // anyway.
        while(retryMax != 0) {
            rRegister0.read();
            retryMax--;
            if(rRegister0.sdRamOpBusyToNios.value != 1) {
                break;
            }
        }
        // Only register 9 holds the request bit, so register 8 is not resent. Its count bits are
        // resent unchanged.
        wRegister8To9.setSdRamOpReqFromNios(0);
        wRegister8To9.wRegister9.write();
    }

    /**
     * Splits a 32-bit start address into four bytes with the least significant byte in register 2.
     * For example, 0x12345678 gives 0x78, 0x56, 0x34 and 0x12 in registers 2 to 5.
     */
    public static class WRegister2To5 implements IWriteRegister {
        private final WriteRegisterOpt.WRegister2 wRegister2 = new WriteRegisterOpt.WRegister2();

        private final WriteRegisterOpt.WRegister3 wRegister3 = new WriteRegisterOpt.WRegister3();

        private final WriteRegisterOpt.WRegister4 wRegister4 = new WriteRegisterOpt.WRegister4();

        private final WriteRegisterOpt.WRegister5 wRegister5 = new WriteRegisterOpt.WRegister5();

        public void setSdRamOpStartAddress(int sdRamOpStartAddress) {
            wRegister2.sdramOpStartAddress0_7.value = sdRamOpStartAddress & 0xFF;
            // The shift binds tighter than the mask, so this is (address >> 8) & 0xFF. The mask
            // also strips sign bits that >> copies in for negative addresses.
            wRegister3.sdramOpStartAddress8_15.value = sdRamOpStartAddress >> 8 &0xFF;
            wRegister4.sdramOpStartAddress16_23.value = sdRamOpStartAddress >> 16 &0xFF;
            wRegister5.sdramOpStartAddress24_31.value = sdRamOpStartAddress >> 24 &0xFF;
        }

        @Override
        public void write() {
            wRegister2.write();
            wRegister3.write();
            wRegister4.write();
            wRegister5.write();
        }
    }

    /**
     * Holds a 10-bit base address: the low 8 bits go to register 6 and bits 8 to 9 go to register
     * 7, next to the operation type. For example, 0x2A5 puts 0xA5 in register 6 and 2 in the
     * high-bits field. Bits above 9 are dropped.
     */
    public static class WRegister6To7 implements IWriteRegister {
        private final WriteRegisterOpt.WRegister6 wRegister6 = new WriteRegisterOpt.WRegister6();
        private final WriteRegisterOpt.WRegister7 wRegister7 = new WriteRegisterOpt.WRegister7();

        public void setSdRamOpInterRamBaseAddress(int val) {
            wRegister6.sdramOpInterRamBaseAddress0_7.value = val & 0xFF;
            wRegister7.sdramOpInterRamBaseAddress8_9.value = val >> 8 & 0b0000_0011;
        }

        public void setSdRamOpTypeFromNios(int val) {
            wRegister7.sdramOpTypeFromNios.value = val;
        }

        @Override
        public void write() {
            wRegister6.write();
            wRegister7.write();
        }

        /**
         * Writes only the register whose ADDRESS matches; any other address writes nothing.
         */
        public void write(int address) {
            if (address == wRegister6.ADDRESS)
                wRegister6.write();
            else if (address == wRegister7.ADDRESS)
                wRegister7.write();
        }
    }

    /**
     * The count is split the same way as the base address, 8 low bits and then 2 high bits.
     * Register 9 also carries the request flag, rfu and pin5LcdFlag, so every write of register 9
     * sends all of them together.
     */
    public static class WRegister8To9 implements IWriteRegister {
        private final WriteRegisterOpt.WRegister8 wRegister8 = new WriteRegisterOpt.WRegister8();
        private final WriteRegisterOpt.WRegister9 wRegister9 = new WriteRegisterOpt.WRegister9();

        public void setSdRamOpNum(int val) {
            wRegister8.sdramOpNum0_7.value = val & 0xFF;
            wRegister9.sdramOpNum8_9.value = val >> 8 & 0b0000_0011;
        }

        public void setSdRamOpReqFromNios(int val) {
            wRegister9.sdramOpRegFromNios.value = val;
        }

        public void setRfu(int val) {
            wRegister9.rfu.value = val;
        }

        public void setPin5LcdFlag(int val) {
            wRegister9.pin5LcdFlag.value = val;
        }

        @Override
        public void write() {
            wRegister8.write();
            wRegister9.write();
        }

        public void write(int address) {
            if (address == wRegister8.ADDRESS)
                wRegister8.write();
            else if (address == wRegister9.ADDRESS)
                wRegister9.write();
        }
    }

    /**
     * Splits a 16-bit X offset into a low byte in register 22 and a high byte in register 23. For
     * example, 300 gives 0x2C and 0x01; bits above 15 are dropped.
     */
    public static class WRegister22To23 implements IWriteRegister {
        public final WriteRegisterOpt.WRegister22 wRegister22 = new WriteRegisterOpt.WRegister22();
        public final WriteRegisterOpt.WRegister23 wRegister23 = new WriteRegisterOpt.WRegister23();

        public void setOffsetX(int val) {
            wRegister22.offsetX0_7.value = val & 0xFF;
            wRegister23.offsetX8_15.value = val >> 8 & 0xFF;
        }

        @Override
        public void write() {
            wRegister22.write();
            wRegister23.write();
        }
    }

    /**
     * Same 16-bit split as the X offset, with the low byte in register 24 and the high byte in
     * register 25.
     */
    public static class WRegister24To25 implements IWriteRegister {
        public final WriteRegisterOpt.WRegister24 wRegister24 = new WriteRegisterOpt.WRegister24();
        public final WriteRegisterOpt.WRegister25 wRegister25 = new WriteRegisterOpt.WRegister25();

        public void setOffsetY(int val) {
            wRegister24.offsetY0_7.value = val & 0xFF;
            wRegister25.offsetY8_15.value = val >> 8 & 0xFF;
        }

        @Override
        public void write() {
            wRegister24.write();
            wRegister25.write();
        }
    }

    /**
     * setOffsetX here fills the resolutionWidth fields, with the low byte in register 26 and the
     * high byte in register 27.
     */
    public static class WRegister26To27 implements IWriteRegister {
        public final WriteRegisterOpt.WRegister26 wRegister26 = new WriteRegisterOpt.WRegister26();
        public final WriteRegisterOpt.WRegister27 wRegister27 = new WriteRegisterOpt.WRegister27();

        public void setOffsetX(int val) {
            wRegister26.resolutionWidth0_7.value = val & 0xFF;
            wRegister27.resolutionWidth8_15.value = val >> 8 & 0xFF;
        }

        @Override
        public void write() {
            wRegister26.write();
            wRegister27.write();
        }
    }

    /**
     * setOffsetX here fills the resolutionHeight fields, with the low byte in register 28 and the
     * high byte in register 29.
     */
    public static class WRegister28To29 implements IWriteRegister {
        public final WriteRegisterOpt.WRegister28 wRegister28 = new WriteRegisterOpt.WRegister28();
        public final WriteRegisterOpt.WRegister29 wRegister29 = new WriteRegisterOpt.WRegister29();

        public void setOffsetX(int val) {
            wRegister28.resolutionHeight0_7.value = val & 0xFF;
            wRegister29.resolutionHeight8_15.value = val >> 8 & 0xFF;
        }

        @Override
        public void write() {
            wRegister28.write();
            wRegister29.write();
        }
    }

    /**
     * Each byte is masked to 8 bits before combining, so a negative field value cannot spill into
     * the other byte. For example, 0x34 in register 3 and 0x12 in register 4 give 0x1234.
     */
    public static class RRegister3To4 implements IReadRegister {
        private final ReadRegisterOpt.RRegister3 rRegister3 = new ReadRegisterOpt.RRegister3();
        private final ReadRegisterOpt.RRegister4 rRegister4 = new ReadRegisterOpt.RRegister4();

        public int getCommuErrorBitCnt() {
            return rRegister3.commuErrorBitCnt0_7.value & 0xFF
                    | (rRegister4.commuErrorBitCnt8_15.value & 0xFF) << 8;
        }

        @Override
        public void read() {
            rRegister3.read();
            rRegister4.read();
        }
    }

    public static class RRegister8To9 implements IReadRegister {
        private final ReadRegisterOpt.RRegister8 rRegister8 = new ReadRegisterOpt.RRegister8();
        private final ReadRegisterOpt.RRegister9 rRegister9 = new ReadRegisterOpt.RRegister9();

        /**
         * Register 8 supplies the low byte and register 9 the high byte, masked and combined as in
         * the error count.
         */
        public int getCurrentStartX() {
            return rRegister8.currentStartX0_7.value & 0xFF
                    | (rRegister9.currentStartX8_15.value & 0xFF) << 8;
        }

        @Override
        public void read() {
            rRegister8.read();
            rRegister9.read();
        }
    }

    public static class RRegister10To11 implements IReadRegister {
        private final ReadRegisterOpt.RRegister10 rRegister10 = new ReadRegisterOpt.RRegister10();
        private final ReadRegisterOpt.RRegister11 rRegister11 = new ReadRegisterOpt.RRegister11();

        /**
         * Returns the currentStartY fields of registers 10 and 11, combined low byte first, as in
         * the other readers.
         */
        public int getCurrentStartX() {
            return rRegister10.currentStartY0_7.value & 0xFF
                    | (rRegister11.currentStartY8_15.value & 0xFF) << 8;
        }

        @Override
        public void read() {
            rRegister10.read();
            rRegister11.read();
        }
    }
}
