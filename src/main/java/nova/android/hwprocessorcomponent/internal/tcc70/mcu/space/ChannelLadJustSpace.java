/*
 * Register space at base 0x26000000 that turns a request's register address into an offset and
 * fills the inherited context that describes the transfer. A write targets both RAM (operation
 * 0x15) and flash at 0x19000 plus the same offset, so RAM and flash addresses stay in step. A read
 * touches RAM only and sets no flash address. There is no SD RAM address, so asking for one throws
 * NovaUnsupportedException.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

public class ChannelLadJustSpace extends BaseSpace {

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
        return 0x26000000;
    }

    @Override
    public int flashAddress() {
        return 0x19000;
    }

    @Override
    public int ramOpt() {
        return 0x15;
    }
}
