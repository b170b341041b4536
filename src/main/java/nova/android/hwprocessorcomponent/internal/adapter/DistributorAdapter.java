package nova.android.hwprocessorcomponent.internal.adapter;

import nova.android.hwcommunication.SpiPort;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;

/**
 * Distributors (device type 3) are not served by this controller: every request answers ack 4,
 * invalid command.
 */
public class DistributorAdapter extends CommonAdapter {

    public DistributorAdapter(SpiPort spiPort) {
        super(spiPort);
    }

    @Override
    public TPResponsePacket r(TPRequestPacket requestPacket) {
        // A read still answers with getDataLen() zero bytes alongside ack 4.
        return requestPacket.makeResponsePacket(new byte[requestPacket.getDataLen()], (byte) 4);
    }

    @Override
    public TPResponsePacket w(TPRequestPacket requestPacket) {
        // A write answers ack 4 with no data.
        return requestPacket.makeResponsePacket(null, (byte) 4);
    }
}
