/*
 * Reads single-byte registers over SPI and splits each byte into named bit fields. A caller
 * invokes read() on one of the nested register classes. It asks the shared SpiManager instance for
 * the byte at that class's fixed ADDRESS, keeps the raw byte, and hands it to parseValue. Each
 * subclass implements parseValue by passing that same byte to every one of its RegisterFiled
 * members. Each nested class is tied to one address from 0x00 to 0x0D, with 0x07 absent. Its field
 * arguments, read as start bit and width, lay out where in the byte each field sits.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.reg.read;

import nova.android.hwprocessorcomponent.internal.tcc70.SpiManager;
import nova.android.hwprocessorcomponent.internal.tcc70.reg.RegisterFiled;

/**
 * Read registers here.
 */
public abstract class ReadRegisterOpt implements IReadRegister {

    /**
     * Raw byte from the most recent read(); it stays 0 until the first read, since nothing else
     * assigns it.
     */
    private byte registerValue;

    /**
     * Register address passed to SpiManager on every read; it is public and assignable, so
     * changing it redirects later reads of this object without changing its field layout.
     */
    public int ADDRESS;

    public ReadRegisterOpt(int address) {
        ADDRESS = address;
    }

    @Override
    public void read() {
        // The cast keeps only the low eight bits of what the SPI call returns, and the byte is
        // stored before parsing so registerValue() reports exactly what the fields were built
        // from.
        registerValue = (byte)SpiManager.getInstance().readRegister(ADDRESS);
        parseValue(registerValue);
    }

    public byte registerValue() {
        return registerValue;
    }

    /**
     * Subclasses pass the whole raw byte, not a pre-shifted slice, to every field they own, so
     * picking out each field's bits is left to RegisterFiled.
     */
    public abstract void parseValue(byte value);

    /**
     * 功能区名称：配置区域R13(0x0D)
     */
    public static class RRegister13 extends ReadRegisterOpt {

        public RegisterFiled currentRvCardNumL;

        public RRegister13() {
            super(0x0D);
            // One field with start 0 and width 8, so it spans the whole byte read from 0x0D.
            currentRvCardNumL = new RegisterFiled(0, 8);
        }

        @Override
        public void parseValue(byte value) {
            currentRvCardNumL.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R12(0x0C)
     */
    public static class RRegister12 extends ReadRegisterOpt {

        public RegisterFiled currentRvCardNumH;
        public RegisterFiled currentPortNum;
        public RegisterFiled rfu;

        public RRegister12() {
            super(0x0C);
            // Read as start bit and width, the three fields tile the byte exactly: bits 0-1, 2-5
            // (2+4) and 6-7 (6+2), with no gap or overlap.
            currentRvCardNumH = new RegisterFiled(0, 2);
            currentPortNum = new RegisterFiled(2, 4);
            rfu = new RegisterFiled(6, 2);
        }

        @Override
        public void parseValue(byte value) {
            currentRvCardNumH.setBitsToValue(value);
            currentPortNum.setBitsToValue(value);
            rfu.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R11(0x0B)
     */
    public static class RRegister11 extends ReadRegisterOpt {

        public RegisterFiled currentStartY8_15;

        public RRegister11() {
            super(0x0B);
            currentStartY8_15 = new RegisterFiled(0, 8);
        }

        @Override
        public void parseValue(byte value) {
            currentStartY8_15.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R10(0x0A)
     */
    public static class RRegister10 extends ReadRegisterOpt {

        public RegisterFiled currentStartY0_7;

        public RRegister10() {
            super(0x0A);
            currentStartY0_7 = new RegisterFiled(0, 8);
        }

        @Override
        public void parseValue(byte value) {
            currentStartY0_7.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R9(0x09)
     */
    public static class RRegister9 extends ReadRegisterOpt {

        public RegisterFiled currentStartX8_15;

        public RRegister9() {
            super(0x09);
            currentStartX8_15 = new RegisterFiled(0, 8);
        }

        @Override
        public void parseValue(byte value) {
            currentStartX8_15.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R8(0x08)
     */
    public static class RRegister8 extends ReadRegisterOpt {

        public RegisterFiled currentStartX0_7;

        public RRegister8() {
            super(0x08);
            currentStartX0_7 = new RegisterFiled(0, 8);
        }

        @Override
        public void parseValue(byte value) {
            currentStartX0_7.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R6(0x06)
     */
    public static class RRegister6 extends ReadRegisterOpt {

        public RegisterFiled flashOpReq;
        public RegisterFiled rfu;
        public RegisterFiled powerState;

        public RRegister6() {
            super(0x06);
            // Bits 0, 1-3 and 4-7: widths 1+3+4 add to eight, so every bit of the raw value falls
            // in exactly one field.
            flashOpReq = new RegisterFiled(0, 1);
            rfu = new RegisterFiled(1, 3);
            powerState = new RegisterFiled(4,4);
        }

        @Override
        public void parseValue(byte value) {
            flashOpReq.setBitsToValue(value);
            rfu.setBitsToValue(value);
            powerState.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R5（0x05）
     */
    public static class RRegister5 extends ReadRegisterOpt {

        public RegisterFiled rvVoltageStatus;

        public RRegister5() {
            super(0x05);
            rvVoltageStatus = new RegisterFiled(0, 8);
        }

        @Override
        public void parseValue(byte value) {
            rvVoltageStatus.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R4（0x04）
     */
    public static class RRegister4 extends ReadRegisterOpt {

        public RegisterFiled commuErrorBitCnt8_15;

        public RRegister4() {
            super(0x04);
            commuErrorBitCnt8_15 = new RegisterFiled(0, 8);
        }

        @Override
        public void parseValue(byte value) {
            commuErrorBitCnt8_15.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R3（0x03）
     */
    public static class RRegister3 extends ReadRegisterOpt {

        public RegisterFiled commuErrorBitCnt0_7;

        public RRegister3() {
            super(0x03);
            commuErrorBitCnt0_7 = new RegisterFiled(0, 8);
        }

        @Override
        public void parseValue(byte value) {
            commuErrorBitCnt0_7.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R2（0x02）
     */
    public static class RRegister2 extends ReadRegisterOpt {

        public RegisterFiled rvCardStatus;

        public RRegister2() {
            super(0x02);
            rvCardStatus = new RegisterFiled(0, 8);
        }

        @Override
        public void parseValue(byte value) {
            rvCardStatus.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R1（0x01）
     */
    public static class RRegister1 extends ReadRegisterOpt {

        public RegisterFiled paraChooseForVsFreq;

        public RRegister1() {
            super(0x01);
            paraChooseForVsFreq = new RegisterFiled(0, 8);
        }

        @Override
        public void parseValue(byte value) {
            paraChooseForVsFreq.setBitsToValue(value);
        }
    }

    /**
     * 功能区名称：配置区域R0（0x00）
     */
    public static class RRegister0 extends ReadRegisterOpt {

        public RegisterFiled niosOpReq;
        public RegisterFiled hdmi12BitSourceEn;
        public RegisterFiled sdRamOpBusyToNios;
        public RegisterFiled checkBusy;
        public RegisterFiled p1WorkingMode;
        public RegisterFiled p2WorkingMode;

        public RRegister0() {
            super(0x00);
            // Four one-bit fields at bits 0 to 3, then two-bit fields at 4-5 and 6-7; for an input
            // of 0xB5 (1011 0101) bits 0-3 read 1, 0, 1, 0, bits 4-5 hold 11 and bits 6-7 hold 10.
            niosOpReq = new RegisterFiled(0, 1);
            hdmi12BitSourceEn = new RegisterFiled(1, 1);
            sdRamOpBusyToNios = new RegisterFiled(2, 1);
            checkBusy = new RegisterFiled(3, 1);
            p1WorkingMode = new RegisterFiled(4, 2);
            p2WorkingMode = new RegisterFiled(6, 2);
        }

        @Override
        public void parseValue(byte value) {
            // The order of these calls doesn't matter: each gets the same byte and none reads
            // another field.
            niosOpReq.setBitsToValue(value);
            hdmi12BitSourceEn.setBitsToValue(value);
            sdRamOpBusyToNios.setBitsToValue(value);
            checkBusy.setBitsToValue(value);
            p1WorkingMode.setBitsToValue(value);
            p2WorkingMode.setBitsToValue(value);
        }
    }
}
