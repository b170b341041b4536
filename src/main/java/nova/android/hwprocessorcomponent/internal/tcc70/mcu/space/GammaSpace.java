/*
 * Register space at base 0x05000000 that fills the inherited context per request. A write sets the
 * RAM offset, flash address 0x4000 plus the same offset and RAM operation 4, and marks both RAM
 * and flash. A read sets only the RAM offset and operation. The order of assignments in the write
 * path does not change the result. There is no SD RAM address, so asking for one throws.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

public class GammaSpace extends BaseSpace {


    @Override
    public void writeContextInit(TPRequestPacket msg) {
        int offset = getOffset(msg.getRegAddress());
        context.ramAddress = offset;
        context.flashAddress = flashAddress() + offset;
        context.cmdOpSourceRam = ramOpt();
        context.isOperateRam = true;
        context.isOperateFlash = true;
    }

    @Override
    public void readContextInit(TPRequestPacket msg) {
        context.ramAddress = getOffset(msg.getRegAddress());
        context.cmdOpSourceRam = ramOpt();
        context.isOperateRam = true;
    }

    @Override
    public int sdRamAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no sd ram address");
    }

    @Override
    public int baseAddress() {
        return 0x05000000;
    }

    @Override
    public int flashAddress() {
        return 0x4000;
    }

    @Override
    public int ramOpt() {
        return 4;
    }
}
