/*
 * Register space at base 0x1c000000 that works like the other RAM-plus-flash spaces. A write sets
 * RAM offset, RAM operation 15 and flash address 0x17000 plus the same offset, and marks both
 * targets. A read fills only the RAM side. Operation 15 is the same value (0x0f) that CommandSpace
 * passes when reading and writing its group tables.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

public class DataGroupChangeSpace extends BaseSpace {

    @Override
    public void writeContextInit(TPRequestPacket msg) {
        int offset = getOffset(msg.getRegAddress());
        context.ramAddress = offset;
        context.cmdOpSourceRam = ramOpt();
        context.flashAddress = flashAddress() + offset;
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
        return 0x1c000000;
    }

    @Override
    public int flashAddress() {
        return 0x17000;
    }

    @Override
    public int ramOpt() {
        return 15;
    }
}
