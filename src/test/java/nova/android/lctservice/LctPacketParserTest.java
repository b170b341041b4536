package nova.android.lctservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import nova.android.lctservice.internal.contract.ThreeGenerationsParser;
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPSenderCardRequestPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The LCT port cuts three-generation packets out of the TCP stream by flag, header and checksum. */
@RunWith(RobolectricTestRunner.class)
public class LctPacketParserTest {
    private final BlockingQueue<byte[]> packets = new ArrayBlockingQueue<>(4);

    private ThreeGenerationsParser parser() {
        ThreeGenerationsParser parser = new ThreeGenerationsParser();
        parser.setReceiver(packets::add);
        return parser;
    }

    private static void feed(ThreeGenerationsParser parser, byte[] data, int from, int to) {
        byte[] part = new byte[to - from];
        System.arraycopy(data, from, part, 0, part.length);
        parser.parse(part, part.length);
    }

    @Test
    public void packetsArriveWholeAfterLeadingNoiseAndInPieces() throws Exception {
        byte[] write = new TPSenderCardRequestPacket(0x0A000000, new byte[]{1, 2, 3}, 3).getRequestData();
        byte[] read = new TPSenderCardRequestPacket(0x02000000, null, 4).getRequestData();
        byte[] stream = new byte[2 + write.length];
        stream[0] = 0x11;
        stream[1] = 0x55;
        System.arraycopy(write, 0, stream, 2, write.length);

        ThreeGenerationsParser parser = parser();
        feed(parser, stream, 0, 5);
        feed(parser, stream, 5, 21);
        feed(parser, stream, 21, stream.length);
        assertArrayEquals(write, packets.poll(5, TimeUnit.SECONDS));
        // each packet is handed on from a pool thread: the next one is fed after the first arrived
        feed(parser, read, 0, read.length);
        assertArrayEquals(read, packets.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aWriteOfMoreThan32KiBArrivesWhole() throws Exception {
        byte[] data = new byte[40000];
        data[39999] = 7;
        byte[] write = new TPSenderCardRequestPacket(0x0A000000, data, data.length).getRequestData();
        ThreeGenerationsParser parser = parser();
        feed(parser, write, 0, write.length);
        assertArrayEquals(write, packets.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aPacketWithAWrongChecksumIsDropped() throws Exception {
        byte[] write = new TPSenderCardRequestPacket(0x0A000000, new byte[]{1, 2, 3}, 3).getRequestData();
        write[write.length - 1] ^= 0x01;
        ThreeGenerationsParser parser = parser();
        feed(parser, write, 0, write.length);
        assertNull(packets.poll(1, TimeUnit.SECONDS));
    }
}
