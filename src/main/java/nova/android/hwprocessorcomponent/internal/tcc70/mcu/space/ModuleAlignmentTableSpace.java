/*
 * Sets up the context for a table held in SDRAM at 0x23A000 and in flash from 0x6000, addressed
 * under base 0x03000000. Writes flag SDRAM, RAM and flash. Reads flag only SDRAM and RAM and leave
 * flashAddress unset.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

public class ModuleAlignmentTableSpace extends BaseSpace {

    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {
        context.sdRamAddress = sdRamAddress();
        context.cmdOpSourceRam = ramOpt();
        context.flashAddress = flashAddress() + getOffset(tpRequestPacket.getRegAddress());

        context.isOperateSdRam = true;
        context.isOperateRam = true;
        context.isOperateFlash = true;
    }

    @Override
    public void readContextInit(TPRequestPacket tpRequestPacket) {
        context.sdRamAddress = sdRamAddress();

        context.isOperateSdRam = true;
        context.isOperateRam = true;
    }

    @Override
    public int sdRamAddress() {
        return 0x23A000;
    }

    @Override
    public int ramOpt() {
        return 0;
    }

    @Override
    public int flashAddress() {
        return 0x6000;
    }

    @Override
    public int baseAddress() {
        return 0x03000000;
    }

    @Override
    protected int getOffset(int regAddress) {
        // Masks the address to 12 bits, so register 0x03000FFF maps to offset 0xFFF and flash
        // 0x6FFF, the last byte of a 4096-byte window.
        return regAddress & 0xFFF;
    }
}
