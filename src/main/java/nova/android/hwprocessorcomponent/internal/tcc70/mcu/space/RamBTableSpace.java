package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

/**
 * Handles a RAM table under selector 9, backed by flash from 0x9000 and addressed below base
 * 0x0F000000; there is no SDRAM address. Both hooks use the inherited offset as the RAM address.
 * Only writes add it to the flash base and raise the flash flag, so reads stay in RAM.
 */
public class RamBTableSpace extends BaseSpace {

    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {
        int offset = getOffset(tpRequestPacket.getRegAddress());
        context.ramAddress = offset;
        context.cmdOpSourceRam = ramOpt();
        // For offset 0x80 the flash target is 0x9080, and the RAM address is 0x80.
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
    public int ramOpt() {
        return 9;
    }

    @Override
    public int flashAddress() {
        return 0x9000;
    }

    @Override
    public int baseAddress() {
        return 0x0F000000;
    }

    @Override
    public int sdRamAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no sd ram address");
    }
}
