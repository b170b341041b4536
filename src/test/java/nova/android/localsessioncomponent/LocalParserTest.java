package nova.android.localsessioncomponent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.internal.LocalParser;
import nova.android.localsessioncomponent.internal.util.PeerUtils;

@RunWith(RobolectricTestRunner.class)
public class LocalParserTest {
    private final LinkedBlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();
    /**
     * The same arguments LocalClient uses, 24 being the header length.
     */
    private final LocalParser parser = new LocalParser(4, 24);

    private byte[] request(String body) {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        return PeerUtils.makeSendPacket(7, PeerUtils.PTYPE_REQUEST, (short) 18, 1, data, 0, data.length, (byte) 0);
    }

    private void feed(byte[] bytes, int from, int to) {
        byte[] chunk = java.util.Arrays.copyOfRange(bytes, from, to);
        parser.parse(chunk, chunk.length);
    }

    @Test
    public void aPacketSplitAcrossReadsAfterNoiseIsDeliveredWhole() throws Exception {
        parser.setReceiver(packets::add);
        byte[] packet = request("{\"username\":\"a\"}");
        byte[] stream = new byte[3 + packet.length];
        // Three bytes of noise come before the packet, and the parser must resync past them.
        stream[0] = 0x41;
        stream[1] = 0x12;
        stream[2] = 0x41;
        System.arraycopy(packet, 0, stream, 3, packet.length);
        // Split at stream bytes 10 and 30, that is packet bytes 7 and 27: one cut in the 24-byte
        // header and one in the 16-byte body.
        feed(stream, 0, 10);
        feed(stream, 10, 30);
        feed(stream, 30, stream.length);
        assertArrayEquals(packet, packets.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aHeaderWithABadChecksumIsDroppedAndTheNextPacketStillParses() throws Exception {
        parser.setReceiver(packets::add);
        byte[] bad = request("{}");
        // Byte 22 is the low byte of the header checksum. Only the bad packet's 24-byte header is
        // fed.
        bad[22]++;
        byte[] good = request("{\"n\":1}");
        feed(bad, 0, 24);
        feed(good, 0, good.length);
        byte[] first = packets.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(good, first);
        assertEquals(18, PeerUtils.getWhat(first));
        // The bad packet must not turn up later either.
        assertNull(packets.poll(200, TimeUnit.MILLISECONDS));
    }
}
