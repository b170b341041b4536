/*
 * Register space at base 0x03002000 whose offset is the low 12 bits of the register address; for
 * example 0x03002abc gives 0xabc. Its flash base is 0x1000 and its RAM operation is 0. Both
 * context initialisers leave context untouched, and asking for an SD RAM address throws.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

public class FlashTopologySpace extends BaseSpace {

    @Override
    public int sdRamAddress() throws NovaUnsupportedException {
        throw new NovaUnsupportedException("no sd ram address");
    }

    @Override
    public int baseAddress() {
        return 0x03002000;
    }

    @Override
    public int flashAddress() {
        return 0x1000;
    }

    @Override
    protected int getOffset(int address) {
        return address & 0xfff;
    }

    @Override
    public int ramOpt() {
        return 0;
    }

    @Override
    public void readContextInit(TPRequestPacket packet) {

    }

    @Override
    public void writeContextInit(TPRequestPacket packet) {

    }
}
