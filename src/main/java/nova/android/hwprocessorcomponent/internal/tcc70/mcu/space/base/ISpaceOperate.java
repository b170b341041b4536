/*
 * Contract for one address space: it handles request packets, reports its base address, and offers
 * raw RAM access. The SDRAM, RAM-selection and flash getters may throw NovaUnsupportedException.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space.base;

import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;

public interface ISpaceOperate {
    TPResponsePacket operate(TPRequestPacket request);

    int baseAddress();

    int sdRamAddress() throws NovaUnsupportedException;

    int ramOpt() throws NovaUnsupportedException;

    int flashAddress() throws NovaUnsupportedException;

    int readRam(int address, byte[] data, int ramOpt);

    int writeRam(int address, byte[] data, int ramOpt);

}
