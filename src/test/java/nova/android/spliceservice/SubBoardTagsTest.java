package nova.android.spliceservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import nova.android.spliceservice.external.api.ISubBoardTransceiver;
import nova.android.spliceservice.external.bean.SubBoardContext;
import nova.android.spliceservice.external.bean.Tag;
import nova.android.spliceservice.external.contract.ISubBoardBusinessReceiver;
import nova.android.spliceservice.internal.contract.SubBoardControllerManager;
import nova.android.toolscomponent.BitConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sub-board packet's TLV items are answered one by one, in order, in one checked response. */
@RunWith(RobolectricTestRunner.class)
public class SubBoardTagsTest {
    /**
     * Capacity 4 is enough for one test; add throws once a queue is full.
     */
    private final BlockingQueue<byte[]> sent = new ArrayBlockingQueue<>(4);
    private final BlockingQueue<Tag> written = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() {
        // The manager is a singleton, so controllers from earlier tests are removed first.
        SubBoardControllerManager.INSTANCE.clearControllers();
        // Controller for tag 1: a read answers 0x31 0x32, and a write is queued for the test to
        // inspect.
        SubBoardControllerManager.INSTANCE.injectController(1, new ISubBoardBusinessReceiver() {
            @Override
            public void write(SubBoardContext context, Tag tag) {
                written.add(tag);
            }

            @Override
            public Tag read(SubBoardContext context, Tag tag) {
                return tag.getResponse(new byte[]{0x31, 0x32});
            }
        });
        // The transceiver fake keeps what is sent instead of putting it on a bus.
        SubBoardControllerManager.INSTANCE.setTransceiver((ISubBoardTransceiver) Proxy.newProxyInstance(
                ISubBoardTransceiver.class.getClassLoader(), new Class<?>[]{ISubBoardTransceiver.class}, (p, m, a) -> {
                    if (m.getName().equals("sendData")) {
                        sent.add((byte[]) a[0]);
                    }
                    return null;
                }));
    }

    /** flag, label 9, ack, device type, code, reserved, tag data length, tags, checksum. */
    private static byte[] request(int code, String tags) {
        // 16-byte header. The tag data length is 4 bytes with the low byte first, and only the low
        // byte is set, so tag data must stay under 256 bytes.
        String head = "5A5A5A5A" + "09000000" + "00" + "01" + String.format("%02X", code) + "00"
                + String.format("%02X000000", tags.length() / 2);
        // The trailing "0000" reserves the two checksum bytes.
        byte[] packet = BitConverter.hexStringToBytes(head + tags + "0000");
        int sum = 0;
        for (int i = 0; i < packet.length - 2; i++) {
            sum += packet[i] & 0xFF;
        }
        // The checksum is the sum of all earlier bytes, kept to 16 bits with the low byte first: a
        // sum of 0x1A3 gives A3 01.
        packet[packet.length - 2] = (byte) sum;
        packet[packet.length - 1] = (byte) (sum >> 8);
        return packet;
    }

    private byte[] answer(byte[] request) throws InterruptedException {
        SubBoardControllerManager.INSTANCE.onReceive(request);
        // The response is sent through the transceiver, possibly from another thread, so the test
        // waits up to 5 s for it.
        byte[] response = sent.poll(5, TimeUnit.SECONDS);
        assertNotNull(response);
        int sum = 0;
        for (int i = 0; i < response.length - 2; i++) {
            sum += response[i] & 0xFF;
        }
        // The response uses the same checksum, compared as unsigned 16-bit values.
        assertEquals(sum & 0xFFFF, BitConverter.bytesToShort(response, response.length - 2) & 0xFFFF);
        // The response begins with flag A5A5A5A5 and repeats the request's label, 09000000.
        assertEquals("A5A5A5A509000000", BitConverter.toHexString(response, 8).toUpperCase());
        return response;
    }

    private static String tags(byte[] response) {
        // The tags sit between the 16-byte header and the 2-byte checksum, hence length minus 18.
        byte[] tags = new byte[response.length - 18];
        System.arraycopy(response, 16, tags, 0, tags.length);
        return BitConverter.toHexString(tags).toUpperCase();
    }

    @Test
    public void readsAnswerWithTheControllersDataOrZerosOfTheAskedLength() throws Exception {
        // tag 1 asks 2 bytes of its controller, tag 7 has none and gets 3 zero bytes
        byte[] response = answer(request(0, "01000000" + "0200" + "07000000" + "0300"));
        assertEquals("01000000" + "0200" + "3132" + "07000000" + "0300" + "000000", tags(response));
    }

    @Test
    public void writesAreAcknowledgedWithoutDataAndHandedToTheController() throws Exception {
        byte[] response = answer(request(1, "01000000" + "0100" + "05"));
        // A write is answered with its tag id and a length of 0000, with no data.
        assertEquals("01000000" + "0000", tags(response));
        Tag tag = written.poll(5, TimeUnit.SECONDS);
        assertNotNull(tag);
        assertEquals(1, tag.getDataLen());
        // The controller gets the written byte, 0x05, as the tag's only data byte.
        assertEquals(5, tag.getData()[0]);
    }
}
