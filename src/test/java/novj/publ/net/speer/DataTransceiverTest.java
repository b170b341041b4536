package novj.publ.net.speer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import novj.publ.net.IChannel;
import novj.publ.net.IChannelReceiveListener;

/**
 * A Lo peer that data reaches as soon as it starts receiving: a heartbeat that arrives while the
 * transceiver is still being built is framed by the Lo parser and echoed back, as a server does.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTransceiverTest {

    @Test
    public void heartbeatArrivingDuringConstructionIsEchoed() throws Exception {
        byte[] heartbeat = PeerUtils.makeHeartBeatPacket();
        EagerChannel channel = new EagerChannel(heartbeat);
        WiseDataTransceiver transceiver = new WiseDataTransceiver(channel, ProtocolType.Lo, false, (byte) 0, false);
        try {
            byte[] echoed = channel.written.poll(5, TimeUnit.SECONDS);
            assertNotNull(echoed);
            assertArrayEquals(heartbeat, echoed);
        } finally {
            transceiver.close();
        }
    }

    /**
     * Pushes its data from its own thread as soon as a listener is set, and gives that thread a
     * moment before the constructor that set the listener goes on.
     */
    private static class EagerChannel implements IChannel {
        final BlockingQueue<byte[]> written = new ArrayBlockingQueue<>(4);
        private final byte[] data;

        EagerChannel(byte[] data) {
            this.data = data;
        }

        @Override
        public void setOnChannelReceiveListener(IChannelReceiveListener listener) {
            Thread pusher = new Thread(() -> listener.onReceived(data.clone(), data.length));
            pusher.start();
            try {
                pusher.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public int write(byte[] buffer, int offset, int count) {
            byte[] copy = new byte[count];
            System.arraycopy(buffer, offset, copy, 0, count);
            written.offer(copy);
            return count;
        }

        @Override
        public int open() {
            return 0;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) {
            return -1;
        }

        @Override
        public int close() {
            return 0;
        }

        @Override
        public void closeOutputStream() {
        }

        @Override
        public String getRemoteIpAddress() {
            return "127.0.0.1";
        }
    }
}
