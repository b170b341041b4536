/*
 * Maps requests to a table reached in MCU RAM through selector 11 and stored in flash from 0xB000,
 * with no SDRAM stage. The same inherited offset serves as the RAM address on both paths and is
 * added to the flash base on writes. Reads flag only RAM, so flash is touched only when writing.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

public class NewOETable extends BaseSpace {
    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {
        int offset = getOffset(tpRequestPacket.getRegAddress());
        context.ramAddress = offset;
        context.cmdOpSourceRam = ramOpt();
        // An offset of 0x20 gives RAM address 0x20 and flash address 0xB020.
        context.flashAddress = flashAddress() + offset;

        context.isOperateRam = true;
        context.isOperateFlash = true;
    }

    @Override
    public void readContextInit(TPRequestPacket tpRequestPacket) {
        context.ramAddress = getOffset(tpRequestPacket.getRegAddress());
        context.cmdOpSourceRam = ramOpt();
        context.isOperateRam = true;
    }

    @Override
    public int sdRamAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no sd ram address");
    }

    @Override
    public int ramOpt() {
        return 11;
    }

    @Override
    public int flashAddress() {
        return 0xB000;
    }

    @Override
    public int baseAddress() {
        return 0x11000000;
    }
}
