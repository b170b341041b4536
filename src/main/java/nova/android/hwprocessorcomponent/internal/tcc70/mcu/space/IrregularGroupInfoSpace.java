/*
 * Configures a space staged in SDRAM at 0x23BF00 with flash from 0x3000. Unlike the cabinet space,
 * it keeps the inherited getOffset and also sets the RAM selector on reads. A write flags SDRAM,
 * RAM and flash, while a read flags only SDRAM and RAM. Its write path first writes a single zero
 * byte at RAM 0x01D7 and then hands the request to the base write.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

public class IrregularGroupInfoSpace extends BaseSpace {
    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {
        context.cmdOpSourceRam = ramOpt();
        context.sdRamAddress = sdRamAddress();
        // The offset comes from the base class rule, not from the 12-bit mask that the cabinet and
        // module alignment spaces use.
        context.flashAddress = flashAddress() + getOffset(tpRequestPacket.getRegAddress());

        context.isOperateRam = true;
        context.isOperateSdRam = true;
        context.isOperateFlash = true;
    }

    @Override
    public void readContextInit(TPRequestPacket tpRequestPacket) {
        context.cmdOpSourceRam = ramOpt();
        context.sdRamAddress = sdRamAddress();

        context.isOperateRam = true;
        context.isOperateSdRam = true;
    }

    @Override
    public int sdRamAddress() {
        return 0x23BF00;
    }

    @Override
    public int ramOpt() {
        return 0;
    }

    @Override
    public int flashAddress() {
        return 0x3000;
    }

    @Override
    public int baseAddress() {
        return 0x28000000;
    }

    @Override
    protected TPResponsePacket writeData(TPRequestPacket tpRequestPacket) {
        // clear RAM byte 0x01D7 before the regular write
        writeRam(0x01D7,new byte[]{(byte) 0x00},2);
        // The response of the base write is returned as is; the preliminary RAM write does not
        // change it.
        return super.writeData(tpRequestPacket);
    }
}
