/*
 * Fills the shared context for a space that is staged through SDRAM at 0x23B000 and persisted to
 * flash from 0xD000, under base 0x03004000. A write marks SDRAM, RAM and flash for operation; a
 * read marks only SDRAM and RAM and does not set flashAddress.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

public class IrregularCabinetInfoSpace extends BaseSpace {
    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {
        context.sdRamAddress = sdRamAddress();
        context.cmdOpSourceRam = ramOpt();
        // Only the low 12 bits of the register address count, so 0x03004123 gives offset 0x123 and
        // flash address 0xD123.
        context.flashAddress = flashAddress() + getOffset(tpRequestPacket.getRegAddress());

        context.isOperateSdRam = true;
        context.isOperateRam = true;
        context.isOperateFlash = true;
    }

    @Override
    public void readContextInit(TPRequestPacket tpRequestPacket) {
        context.sdRamAddress = sdRamAddress();

        context.isOperateRam = true;
        context.isOperateSdRam = true;
    }

    @Override
    public int sdRamAddress() {
        return 0x23B000;
    }

    @Override
    public int ramOpt() {
        return 0;
    }

    @Override
    public int flashAddress() {
        return 0xD000;
    }

    @Override
    public int baseAddress() {
        return 0x03004000;
    }

    @Override
    protected int getOffset(int regAddress) {
        return regAddress & 0xFFF;
    }
}
