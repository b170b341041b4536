/*
 * Routes requests for a RAM table reached through selector 5 and mirrored in flash from 0x5000;
 * SDRAM is unsupported. Both init hooks put the inherited offset straight into ramAddress. Only a
 * write adds that offset to the flash base and sets the flash flag, so a read touches RAM alone.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

public class OESpace extends BaseSpace {
    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {
        int offset = getOffset(tpRequestPacket.getRegAddress());
        context.ramAddress = offset;
        // An offset of 0x40 lands at flash 0x5040 and matches RAM address 0x40.
        context.flashAddress = flashAddress() + offset;
        context.cmdOpSourceRam = ramOpt();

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
    public int flashAddress() {
        return 0x5000;
    }

    @Override
    public int baseAddress() {
        return 0x06000000;
    }

    @Override
    public int ramOpt() {
        return 5;
    }

}
