package nova.android.localsessioncomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.internal.util.PeerUtils;
import nova.android.moduleapi.NRouter;
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    @Test
    public void aSearchOn15999IsAnsweredOn16600ASearchForAnotherSnIsNot() throws Exception {
        ProgramHost.start(false);
        String sn = NRouter.getInstance().navigation(ISystemKernelInfoApi.class).getSn();
        // The reply comes back to 16600, so the test binds that port on loopback.
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 16600))) {
            // A short timeout makes a search that gets no reply return null quickly. await retries
            // until the program answers.
            socket.setSoTimeout(500);
            String all = ProgramHost.await(() -> search(socket, 0x81, 0, null), LocalClient.TIMEOUT_MS);
            assertNotNull(all);
            assertTrue(all, all.contains("\"sn\":\"" + sn + "\"") && all.contains("\"syssetTcpPort\":16605")
                    && all.contains("\"syssetFtpPort\":16604"));

            String bySn = search(socket, 0x82, 1, "{\"sn\":\"" + sn + "\"}");
            // A search by sn reports TCP port 16607, not the 16605 of the search for all.
            assertTrue(bySn, bySn.contains("\"syssetTcpPort\":16607"));
            // A search for another sn gets no reply within the 500 ms timeout.
            assertNull(search(socket, 0x82, 1, "{\"sn\":\"another-device\"}"));
        }
    }

    /** Sends a search (what, arg, JSON condition) and returns the reply's body, null if none comes. */
    private static String search(DatagramSocket socket, int what, int arg, String condition) {
        byte[] body = condition == null ? new byte[0] : condition.getBytes(StandardCharsets.UTF_8);
        // The reply must carry the same type, 0x8855.
        byte[] packet = PeerUtils.makeSendPacket(0, (short) 0x8855, (short) what, arg, body, 0, body.length, (byte) 0);
        if (body.length > 0) {
            // the payload's checksum, after the length, and then the header's again
            short sum = PeerUtils.checkSum(packet, 24, body.length);
            // The checksum is stored low byte first.
            packet[20] = (byte) sum;
            packet[21] = (byte) (sum >> 8);
            // The header checksum covers bytes 0-21, including the payload checksum, so it has to
            // be computed after that checksum.
            short head = PeerUtils.checkSum(packet, 0, 22);
            packet[22] = (byte) head;
            packet[23] = (byte) (head >> 8);
        }
        // Replies longer than 2048 bytes would be cut off.
        DatagramPacket reply = new DatagramPacket(new byte[2048], 2048);
        try {
            socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), 15999));
            socket.receive(reply);
        } catch (SocketTimeoutException e) {
            // A timeout means no reply was sent.
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        byte[] data = Arrays.copyOf(reply.getData(), reply.getLength());
        assertEquals((short) 0x8855, PeerUtils.getType(data));
        return new String(PeerUtils.getBody(data), StandardCharsets.UTF_8);
    }
}
