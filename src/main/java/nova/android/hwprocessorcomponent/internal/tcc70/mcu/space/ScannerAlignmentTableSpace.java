/*
 * Prepares the context for a table staged in SDRAM at 0x300000 and stored in flash from 0x13A000,
 * under base 0x04000000. Writes flag SDRAM, RAM and flash, and add the inherited offset to the
 * flash base. Reads flag only RAM and SDRAM and set just the SDRAM address.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

public class ScannerAlignmentTableSpace extends BaseSpace {

    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {
        context.sdRamAddress = sdRamAddress();
        context.cmdOpSourceRam = ramOpt();
        // An offset of 0x200 would give flash address 0x13A200.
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
        return 0x300000;
    }

    @Override
    public int ramOpt() {
        return 0;
    }

    @Override
    public int flashAddress() {
        return 0x13A000;
    }

    @Override
    public int baseAddress() {
        return 0x04000000;
    }
}
