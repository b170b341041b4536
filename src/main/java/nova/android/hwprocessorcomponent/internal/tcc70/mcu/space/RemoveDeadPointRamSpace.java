/*
 * Declares a space reachable only through base address 0x1A000000. Its SDRAM, RAM and flash
 * address queries throw NovaUnsupportedException. Both init hooks are empty, so the context gains
 * no flags or addresses from this space, and data transfer uses the inherited read and write
 * methods.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

/**
 * Description: 坏点消除RAM特殊空间
 */
public class RemoveDeadPointRamSpace extends BaseSpace {

    @Override
    public int sdRamAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no sd ram address");
    }

    @Override
    public int ramOpt() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no ram address");
    }

    @Override
    public int flashAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no flash address");
    }

    @Override
    public int baseAddress() {
        return 0x1A000000;
    }

    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {

    }

    @Override
    public void readContextInit(TPRequestPacket tpRequestPacket) {

    }
}
