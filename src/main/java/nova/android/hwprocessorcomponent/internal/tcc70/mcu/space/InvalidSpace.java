/*
 * Answers requests to a space with no backing memory. Writes are dropped, and reads return zeros,
 * both with status byte 0. Both context init hooks leave the context untouched, so no RAM, SDRAM
 * or flash flag is set. Every address query except baseAddress throws NovaUnsupportedException.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base.BaseSpace;

/**
 * Description: 无效的空间
 */

public class InvalidSpace extends BaseSpace {

    @Override
    protected TPResponsePacket writeData(TPRequestPacket tpRequestPacket) {
        // The payload is discarded, and only an empty response with status 0 is built.
        return tpRequestPacket.makeResponsePacket(null, (byte) 0);
    }

    @Override
    protected TPResponsePacket readData(TPRequestPacket tpRequestPacket) {
        // A fresh array of the requested length is returned, so a request for 4 bytes gets
        // {0,0,0,0}.
        return tpRequestPacket.makeResponsePacket(new byte[tpRequestPacket.getDataLen()], (byte) 0);
    }

    @Override
    public int sdRamAddress() throws NovaUnsupportedException{
        throw new NovaUnsupportedException("no sd ram address");
    }

    @Override
    public int ramOpt() throws NovaUnsupportedException{
        throw new NovaUnsupportedException("no ram address");
    }

    @Override
    public int flashAddress() throws NovaUnsupportedException{
        throw new NovaUnsupportedException("no flash address");
    }

    @Override
    public int baseAddress() {
        return 0;
    }

    @Override
    public void writeContextInit(TPRequestPacket tpRequestPacket) {
    }

    @Override
    public void readContextInit(TPRequestPacket tpRequestPacket) {
    }
}
