package nova.priv.terminal.syssetting.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.toolscomponent.BitConverter;
import nova.platform.terminal.provider.SystemInfo;
import novj.publ.net.speer.PeerUtils;

/**
 * The older version's system-setting session: the TCP listener hands a connection to a
 * NetworkSession, which answers a request no executor takes with "not implemented" (code 12);
 * the UDP search answer's serial number falls back to UdpListener's when none is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSessionTest {

    private static final int PORT = 16605;

    @Test
    public void unknownRequestIsAnsweredNotImplemented() throws Exception {
        NetworkSessionListener listener = new NetworkSessionListener(RuntimeEnvironment.getApplication(), PORT, false);
        listener.start();
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            // A 10 s read timeout turns a missing reply into a failure instead of a hang.
            socket.setSoTimeout(10000);
            // The session starts reading before its executors are set up; a client that logs in
            // does so some time after connecting.
            Thread.sleep(500);
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            // The reply is matched by echoing sequence 7 and what 77.
            socket.getOutputStream().write(PeerUtils.makeSendPacket(7, (short) 21073, (short) 77, 5,
                    body, 0, body.length, (byte) 0));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The header is 24 bytes, and its length field at offset 16 gives the body size that
            // follows.
            byte[] header = new byte[24];
            in.readFully(header);
            byte[] reply = new byte[24 + BitConverter.bytesToInt(header, 16)];
            System.arraycopy(header, 0, reply, 0, 24);
            in.readFully(reply, 24, reply.length - 24);

            assertEquals(7, PeerUtils.getSequence(reply));
            assertEquals(77, PeerUtils.getWhat(reply));
            // Only the low 16 bits of the argument hold the result code 12.
            assertEquals(12, PeerUtils.getArgument(reply) & 0xffff);
            assertTrue(new String(PeerUtils.getBody(reply), StandardCharsets.UTF_8).contains("not implemented"));
        } finally {
            listener.close();
        }
    }

    @Test
    public void serialNumberFallsBackWhenNoneIsStored() {
        // An empty stored serial number forces the fallback.
        assertTrue(SystemInfo.getInstance().saveSn(""));
        SysUdpListener listener = new SysUdpListener(0, RuntimeEnvironment.getApplication());
        // The serial number UdpListener falls back to.
        assertEquals("01234567890", listener.getSn());
    }
}
