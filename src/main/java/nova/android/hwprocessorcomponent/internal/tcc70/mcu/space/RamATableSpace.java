package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

/**
 * Handles a RAM table under selector 8, backed by flash from 0x8000 and addressed below base
 * 0x0E000000; asking for an SDRAM address throws. Reads set the inherited offset as the RAM
 * address and flag RAM only. Writes also point flash at 0x8000 plus that offset and flag it.
 */
public class RamATableSpace extends BaseSpace {

    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {
        int offset = getOffset(tpRequestPacket.getRegAddress());
        context.ramAddress = offset;
        context.cmdOpSourceRam = ramOpt();
        // With offset 0x100 this yields flash 0x8100, while the RAM address stays 0x100.
        context.flashAddress = flashAddress() + offset;

        context.isOperateFlash = true;
        context.isOperateRam = true;
    }

    @Override
    public void readContextInit(TPRequestPacket tpRequestPacket) {
        context.ramAddress = getOffset(tpRequestPacket.getRegAddress());
        context.cmdOpSourceRam = ramOpt();

        context.isOperateRam = true;
    }

    @Override
    public int ramOpt() {
        return 8;
    }

    @Override
    public int flashAddress() {
        return 0x8000;
    }

    @Override
    public int baseAddress() {
        return 0x0E000000;
    }

    @Override
    public int sdRamAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no sd ram address");
    }
}
