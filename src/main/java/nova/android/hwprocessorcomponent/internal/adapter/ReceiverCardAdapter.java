package nova.android.hwprocessorcomponent.internal.adapter;

import java.util.List;

import nova.android.hwcommunication.SpiPort;
import nova.android.hwprocessorcomponent.external.bean.TPBasePacket;
import nova.android.hwprocessorcomponent.external.bean.TPRequestPacket;
import nova.android.hwprocessorcomponent.external.bean.TPResponsePacket;
import nova.android.hwprocessorcomponent.internal.contract.FpgaDataGenerator;
import nova.android.hwprocessorcomponent.internal.contract.ReceiveCardLock;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.bean.PortConfigInfo;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;

/**
 * Receiving and function cards sit behind the FPGA's Ethernet ports: the whole request frame is
 * handed to the FPGA, which sends it out of the enabled ports and keeps the card's reply frame.
 * Steps: reset the write state (0x0180), write the frame (0x0400), enable the ports (0x0100), wait
 * until the FPGA has cleared the enable bits, read the reply frame (0x0802). While the receiving
 * cards are locked, or when no reply comes, the answer is ack 1 (timeout); a reply that fails its
 * checksum answers ack 3.
 */
public class ReceiverCardAdapter extends CommonAdapter {
    /**
     * Up to 200 polls 5 ms apart, about one second plus the SPI reads, before the request answers
     * ack 1.
     */
    private static final int POLL_TIMES = 200;
    private static final long POLL_INTERVAL = 5;

    public ISystemKernelInfoApi systemKernelInfo;

    public ReceiverCardAdapter(SpiPort spiPort) {
        super(spiPort);
        NRouter.getInstance().inject(this);
    }

    @Override
    public TPResponsePacket r(TPRequestPacket requestPacket) {
        // A read reply holds the frame head, the requested data and the checksum.
        return relay(requestPacket, TPBasePacket.FieldOffset.HEAD_LEN + requestPacket.getDataLen()
                + TPBasePacket.FieldSize.CHECK_SUM);
    }

    @Override
    public TPResponsePacket w(TPRequestPacket requestPacket) {
        // A write reply holds only the frame head and the checksum.
        return relay(requestPacket, TPBasePacket.FieldOffset.HEAD_LEN + TPBasePacket.FieldSize.CHECK_SUM);
    }

    /**
     * Synchronized so one request's reset, frame, enable and reply read never interleave with
     * another's on the FPGA.
     */
    private synchronized TPResponsePacket relay(TPRequestPacket requestPacket, int replyLength) {
        // Error replies carry getDataLen() zero bytes, or no data when getCode() is 1.
        byte[] empty = requestPacket.getCode() == 1 ? null : new byte[requestPacket.getDataLen()];
        if (ReceiveCardLock.INSTANCE.getLock()) {
            return requestPacket.makeResponsePacket(empty, (byte) 1);
        }
        byte[] ports = new byte[]{portMask(requestPacket.getPortAddress())};
        byte[] reset = FpgaDataGenerator.getRecvCardWriteStateReset();
        byte[] frame = FpgaDataGenerator.getRecvCardWriteData(requestPacket.getRequestData());
        byte[] enable = FpgaDataGenerator.getRecvCardWriteDataEnable(ports);
        // The order is reset, frame, then enable; || stops at the first failed step, and any
        // failure answers ack 1.
        if (mSpiPort.write(reset, reset.length) == -1 || mSpiPort.write(frame, frame.length) == -1
                || mSpiPort.write(enable, enable.length) == -1 || !awaitSent(ports[0])) {
            return requestPacket.makeResponsePacket(empty, (byte) 1);
        }
        byte[] buffer = FpgaDataGenerator.getRecvCardReadData(replyLength);
        if (mSpiPort.read(buffer, buffer.length) == -1) {
            return requestPacket.makeResponsePacket(empty, (byte) 1);
        }
        byte[] reply = new byte[replyLength];
        // The reply starts FPGA_R_HEAD_LENGHT bytes into the read buffer, past the FPGA's read
        // head.
        System.arraycopy(buffer, FpgaDataGenerator.FPGA_R_HEAD_LENGHT, reply, 0, replyLength);
        TPResponsePacket responsePacket = new TPResponsePacket(reply);
        // A reply that fails its checksum is not passed on; ack 3 goes back instead.
        return responsePacket.isCheckSumValid() ? responsePacket : requestPacket.makeResponsePacket(empty, (byte) 3);
    }

    /**
     * The FPGA clears a port's enable bit once that port's reply is in.
     */
    private boolean awaitSent(byte ports) {
        byte[] state = FpgaDataGenerator.getRecvCardReadState();
        for (int i = 0; i < POLL_TIMES; i++) {
            // A failed state read counts as one poll and does not end the wait.
            if (mSpiPort.read(state, state.length) != -1
                    && (state[FpgaDataGenerator.FPGA_R_HEAD_LENGHT] & ports) == 0) {
                return true;
            }
            try {
                Thread.sleep(POLL_INTERVAL);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the caller can see it; the request answers
                // ack 1.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * One bit per Ethernet port (port 0 is bit 0); the broadcast port 0xFF enables every port
     * the device has.
     */
    private byte portMask(byte port) {
        if (port != (byte) 0xFF) {
            // port & 0x07 keeps the shift inside a byte: port 9 gives bit 1, mask 0x02.
            return (byte) (1 << (port & 0x07));
        }
        int mask = 0;
        List<PortConfigInfo> ports = systemKernelInfo == null ? null : systemKernelInfo.getPortConfig();
        if (ports != null) {
            for (PortConfigInfo info : ports) {
                // portNO counts from 1, so port 1 is bit 0.
                mask |= 1 << ((info.portNO - 1) & 0x07);
            }
        }
        // With no kernel info, no port config or an empty one, the four low ports (0x0F) are
        // enabled.
        return (byte) (mask == 0 ? 0x0F : mask);
    }
}
