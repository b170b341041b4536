/*
 * Builds single-byte register values from named bit fields and sends them over SPI. Each nested
 * class fixes one address, from 0x00 to 0x0D or 0x16 to 0x1D, and owns RegisterFiled members
 * placed by start bit and width. Callers set those fields, either directly or by handing a whole
 * byte to setValue, then call write(). write() asks makeValue to OR the fields back into one byte
 * and passes it, with ADDRESS, to the shared SpiManager instance. Addresses 0x00 to 0x0D match
 * those of the read classes but carry different fields, so a register's read and write layouts
 * differ.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.reg.write;

import nova.android.hwprocessorcomponent.internal.tcc70.SpiManager;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.RegisterFiled;

/**
 * Write registers here.
 */
public abstract class WriteRegisterOpt implements IWriteRegister {

    /**
     * Target address for every write(); it is public and assignable, so changing it sends this
     * object's byte to another register with the same field layout.
     */
    public int ADDRESS;

    public WriteRegisterOpt(int address) {
        ADDRESS = address;
    }

    @Override
    public void write() {
        // makeValue runs on each call, so the byte always reflects the fields as they are now;
        // write() never calls setValue, so the fields change only when a caller sets them.
        SpiManager.getInstance().writeRegister(ADDRESS, makeValue());
    }

    /**
     * Implementations OR each field's getBitsFromValue() into one byte. This gives the intended
     * byte only when every field returns its bits at its own position. No two fields in this file
     * share a bit, so no field's bits mask another's.
     */
    public abstract byte makeValue();
    /**
     * Hands one whole byte to every field, as parseValue does in the read classes; it sends
     * nothing to the device.
     */
    public abstract void setValue(byte value);

    /**
     * 功能区名称：配置区域R29（0x1D）
     */
    public static class WRegister29 extends WriteRegisterOpt {

        public RegisterFiled resolutionHeight8_15;

        public WRegister29() {
            super(0x1D);
            // Start 0, width 8: one field spans the byte, so makeValue returns that field alone
            // with nothing to combine.
            resolutionHeight8_15 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            // The field's byte is returned as is; the cast used by the multi-field registers isn't
            // needed, since nothing is widened by an OR.
            return resolutionHeight8_15.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            resolutionHeight8_15.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R28（0x1C）
     */
    public static class WRegister28 extends WriteRegisterOpt {

        public RegisterFiled resolutionHeight0_7;

        public WRegister28() {
            // Same whole-byte layout as 0x1D; each write() call sends one byte to one address, so
            // the two registers are written separately.
            super(0x1C);
            resolutionHeight0_7 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return resolutionHeight0_7.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            resolutionHeight0_7.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R27（0x1B）
     */
    public static class WRegister27 extends WriteRegisterOpt {

        public RegisterFiled resolutionWidth8_15;

        public WRegister27() {
            // Another whole-byte field; 0x1A through 0x1D all share this single-field layout.
            super(0x1B);
            resolutionWidth8_15 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return resolutionWidth8_15.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            resolutionWidth8_15.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R26（0x1A）
     */
    public static class WRegister26 extends WriteRegisterOpt {

        public RegisterFiled resolutionWidth0_7;

        public WRegister26() {
            super(0x1A);
            resolutionWidth0_7 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return resolutionWidth0_7.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            resolutionWidth0_7.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R25（0x19）
     */
    public static class WRegister25 extends WriteRegisterOpt {

        public RegisterFiled offsetY8_15;

        public WRegister25() {
            // The 0x16 to 0x19 group repeats the whole-byte, single-field layout used from 0x1A
            // up.
            super(0x19);
            offsetY8_15 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return offsetY8_15.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            offsetY8_15.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R24（0x18）
     */
    public static class WRegister24 extends WriteRegisterOpt {

        public RegisterFiled offsetY0_7;

        public WRegister24() {
            super(0x18);
            offsetY0_7 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return offsetY0_7.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            offsetY0_7.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R23（0x17）
     */
    public static class WRegister23 extends WriteRegisterOpt {

        public RegisterFiled offsetX8_15;

        public WRegister23() {
            super(0x17);
            offsetX8_15 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return offsetX8_15.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            offsetX8_15.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R22（0x16）
     */
    public static class WRegister22 extends WriteRegisterOpt {

        public RegisterFiled offsetX0_7;

        public WRegister22() {
            super(0x16);
            offsetX0_7 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return offsetX0_7.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            offsetX0_7.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R13（0x0D）
     */
    public static class WRegister13 extends WriteRegisterOpt {

        public RegisterFiled algorithmEn;

        public WRegister13() {
            super(0x0D);
            // algorithmEn is one field over all eight bits, not a set of one-bit flags.
            algorithmEn = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return algorithmEn.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            algorithmEn.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R12（0x0C）
     */
    public static class WRegister12 extends WriteRegisterOpt {

        public RegisterFiled spiCode;
        public RegisterFiled h164Clk;
        public RegisterFiled h164Csd;
        public RegisterFiled smartLed;

        public WRegister12() {
            super(0x0C);
            // Read as start bit and width: bits 0-4, then single bits 5, 6 and 7, so 5+1+1+1 cover
            // the byte.
            spiCode = new RegisterFiled(0, 5);
            h164Clk = new RegisterFiled(5, 1);
            h164Csd = new RegisterFiled(6, 1);
            smartLed = new RegisterFiled(7, 1);
        }

        @Override
        public byte makeValue() {
            // If spiCode contributes 0x13 (0b10011 in bits 0-4) and only smartLed is set (0x80),
            // the OR gives 0x93, which as a Java byte is -109 while the eight bits sent stay 1001
            // 0011.
            return (byte)(spiCode.getBitsFromValue() | h164Clk.getBitsFromValue() |
                    h164Csd.getBitsFromValue() | smartLed.getBitsFromValue());
        }

        @Override
        public void setValue(byte value) {
            // All four fields get the same byte; calling setValue and then makeValue rebuilds that
            // byte only if each field keeps and returns just its own bits.
            spiCode.setBitsToValue(value);
            h164Clk.setBitsToValue(value);
            h164Csd.setBitsToValue(value);
            smartLed.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R11（0x0B）
     */
    public static class WRegister11 extends WriteRegisterOpt {

        public RegisterFiled checkOpReq;

        public WRegister11() {
            super(0x0B);
            // Only bits 0-1 form a field; bits 2-7 belong to no field, so makeValue takes nothing
            // for them from fields.
            checkOpReq = new RegisterFiled(0, 2);
        }

        @Override
        public byte makeValue() {
            return checkOpReq.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            checkOpReq.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R10（0x0A）
     */
    public static class WRegister10 extends WriteRegisterOpt {

        public RegisterFiled checkOpPara;
        public RegisterFiled checkLineCode;
        public RegisterFiled flashOpBusy;

        public WRegister10() {
            super(0x0A);
            // Bits 0-1, 2-6 (2+5) and 7 cover all eight bits.
            checkOpPara = new RegisterFiled(0, 2);
            checkLineCode = new RegisterFiled(2, 5);
            flashOpBusy = new RegisterFiled(7, 1);
        }

        @Override
        public byte makeValue() {
            // The OR widens the bytes to int, so a field byte with bit 7 set sign-extends; the
            // cast back to byte drops everything above bit 7, leaving just the eight combined
            // bits.
            return (byte)(checkOpPara.getBitsFromValue() | checkLineCode.getBitsFromValue() |
                    flashOpBusy.getBitsFromValue());
        }

        @Override
        public void setValue(byte value) {
            checkOpPara.setBitsToValue(value);
            checkLineCode.setBitsToValue(value);
            flashOpBusy.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R9（0x09）
     */
    public static class WRegister9 extends WriteRegisterOpt {

        public RegisterFiled sdramOpNum8_9;
        public RegisterFiled sdramOpRegFromNios;
        public RegisterFiled rfu;
        public RegisterFiled pin5LcdFlag;

        public WRegister9() {
            super(0x09);
            // Bits 0-1, 2, 3-6 (3+4) and 7 tile the byte.
            sdramOpNum8_9 = new RegisterFiled(0, 2);
            sdramOpRegFromNios = new RegisterFiled(2, 1);
            rfu = new RegisterFiled(3, 4);
            pin5LcdFlag = new RegisterFiled(7, 1);
        }

        @Override
        public byte makeValue() {
            return (byte)(sdramOpNum8_9.getBitsFromValue() | sdramOpRegFromNios.getBitsFromValue() |
                    rfu.getBitsFromValue() | pin5LcdFlag.getBitsFromValue());
        }

        @Override
        public void setValue(byte value) {
            // For 0x8D (1000 1101) the slices are 01 in bits 0-1, 1 in bit 2, 0001 in bits 3-6 and
            // 1 in bit 7; all four fields receive the full byte.
            sdramOpNum8_9.setBitsToValue(value);
            sdramOpRegFromNios.setBitsToValue(value);
            rfu.setBitsToValue(value);
            pin5LcdFlag.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R8（0x08）
     */
    public static class WRegister8 extends WriteRegisterOpt {

        public RegisterFiled sdramOpNum0_7;

        public WRegister8() {
            super(0x08);
            // Whole-byte field at 0x08, while 0x09 uses a four-field layout, so the two registers
            // are not laid out alike.
            sdramOpNum0_7 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return sdramOpNum0_7.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            sdramOpNum0_7.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R7（0x07）
     */
    public static class WRegister7 extends WriteRegisterOpt {

        public RegisterFiled sdramOpInterRamBaseAddress8_9;
        public RegisterFiled sdramOpTypeFromNios;

        public WRegister7() {
            super(0x07);
            // Bits 0-1 and 2-4 (2+3) only; bits 5-7 belong to neither field, so the OR in
            // makeValue takes nothing from fields for them.
            sdramOpInterRamBaseAddress8_9 = new RegisterFiled(0, 2);
            sdramOpTypeFromNios = new RegisterFiled(2,  3);
        }

        @Override
        public byte makeValue() {
            return (byte)(sdramOpInterRamBaseAddress8_9.getBitsFromValue() |
                    sdramOpTypeFromNios.getBitsFromValue());
        }

        @Override
        public void setValue(byte value) {
            sdramOpInterRamBaseAddress8_9.setBitsToValue(value);
            sdramOpTypeFromNios.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R6（0x06）
     */
    public static class WRegister6 extends WriteRegisterOpt {

        public RegisterFiled sdramOpInterRamBaseAddress0_7;

        public WRegister6() {
            super(0x06);
            // Whole-byte field; 0x06 and 0x07 are separate registers, each sent by its own
            // write().
            sdramOpInterRamBaseAddress0_7 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return sdramOpInterRamBaseAddress0_7.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            sdramOpInterRamBaseAddress0_7.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R5（0x05）
     */
    public static class WRegister5 extends WriteRegisterOpt {

        public RegisterFiled sdramOpStartAddress24_31;

        public WRegister5() {
            // Registers 0x02 to 0x05 share this whole-byte layout, so setting all four takes four
            // write() calls, each sending one byte.
            super(0x05);
            sdramOpStartAddress24_31 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return sdramOpStartAddress24_31.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            sdramOpStartAddress24_31.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R4（0x04）
     */
    public static class WRegister4 extends WriteRegisterOpt {

        public RegisterFiled sdramOpStartAddress16_23;

        public WRegister4() {
            super(0x04);
            sdramOpStartAddress16_23 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return sdramOpStartAddress16_23.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            sdramOpStartAddress16_23.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R3（0x03）
     */
    public static class WRegister3 extends WriteRegisterOpt {

        public RegisterFiled sdramOpStartAddress8_15;

        public WRegister3() {
            super(0x03);
            sdramOpStartAddress8_15 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return sdramOpStartAddress8_15.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            sdramOpStartAddress8_15.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R2（0x02）
     */
    public static class WRegister2 extends WriteRegisterOpt {

        public RegisterFiled sdramOpStartAddress0_7;

        public WRegister2() {
            super(0x02);
            sdramOpStartAddress0_7 = new RegisterFiled(0, 8);
        }

        @Override
        public byte makeValue() {
            return sdramOpStartAddress0_7.getBitsFromValue();
        }

        @Override
        public void setValue(byte value) {
            sdramOpStartAddress0_7.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R1（0x01）
     */
    public static class WRegister1 extends WriteRegisterOpt {

        public RegisterFiled testLed;
        public RegisterFiled sdRamBusOccupy;
        public RegisterFiled cmdAckRamWritingByNios;
        public RegisterFiled cmdRamReadingByNios;
        public RegisterFiled rfu;
        public RegisterFiled updateRGB;
        public RegisterFiled seamAdjustHardwareShowMode;
        public RegisterFiled mapInfoDisplayState;

        public WRegister1() {
            super(0x01);
            // Eight one-bit fields, one at each position from bit 0 to bit 7.
            testLed = new RegisterFiled(0, 1);
            sdRamBusOccupy = new RegisterFiled(1, 1);
            cmdAckRamWritingByNios = new RegisterFiled(2, 1);
            cmdRamReadingByNios = new RegisterFiled(3, 1);
            rfu = new RegisterFiled(4, 1);
            updateRGB = new RegisterFiled(5, 1);
            seamAdjustHardwareShowMode = new RegisterFiled(6, 1);
            mapInfoDisplayState = new RegisterFiled(7, 1);
        }

        @Override
        public byte makeValue() {
            // When only testLed (0x01) and updateRGB (0x20) contribute set bits, the OR yields
            // 0x21, and every other field adds zero.
            return (byte)(testLed.getBitsFromValue() | sdRamBusOccupy.getBitsFromValue() |
                    cmdAckRamWritingByNios.getBitsFromValue() | cmdRamReadingByNios.getBitsFromValue() |
                    rfu.getBitsFromValue() | updateRGB.getBitsFromValue() | seamAdjustHardwareShowMode.getBitsFromValue() |
                    mapInfoDisplayState.getBitsFromValue());
        }

        @Override
        public void setValue(byte value) {
            // The eight calls are independent: each field gets the same full byte and none reads
            // another, so their order doesn't matter.
            testLed.setBitsToValue(value);
            sdRamBusOccupy.setBitsToValue(value);
            cmdAckRamWritingByNios.setBitsToValue(value);
            cmdRamReadingByNios.setBitsToValue(value);
            rfu.setBitsToValue(value);
            updateRGB.setBitsToValue(value);
            seamAdjustHardwareShowMode.setBitsToValue(value);
            mapInfoDisplayState.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R0（0x00）
     */
    public static class WRegister0 extends WriteRegisterOpt {

        public RegisterFiled interRamSel;
        public RegisterFiled rfu;
        public RegisterFiled rotationOpReq;

        public WRegister0() {
            super(0x00);
            // Bits 0-4 (width 5), 5-6 (width 2) and 7: 5+2+1 fill the byte.
            interRamSel = new RegisterFiled(0, 5);
            rfu = new RegisterFiled(5, 2);
            rotationOpReq = new RegisterFiled(7, 1);
        }

        @Override
        public byte makeValue() {
            // With interRamSel contributing 0x03 and rotationOpReq 0x80, the OR gives 0x83.
            return (byte)(interRamSel.getBitsFromValue() | rfu.getBitsFromValue() |
                    rotationOpReq.getBitsFromValue());
        }

        @Override
        public void setValue(byte value) {
            interRamSel.setBitsToValue(value);
            rfu.setBitsToValue(value);
            rotationOpReq.setBitsToValue(value);
        }
    }

}
