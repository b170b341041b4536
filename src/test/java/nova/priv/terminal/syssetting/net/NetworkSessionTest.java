package nova.priv.terminal.syssetting.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nova.android.toolscomponent.BitConverter;
import nova.platform.terminal.provider.AccountManager;
import nova.platform.terminal.provider.SystemInfo;
import nova.publ.util.PlatformUtils;
import novj.publ.net.speer.PeerUtils;

/**
 * The older version's system-setting session: the TCP listener hands a connection to a
 * NetworkSession, which answers a request no executor takes with "not implemented" (code 12)
 * and has the update executor check a package's feasibility; the UDP search answer's serial
 * number falls back to UdpListener's when none is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSessionTest {

    private static final int PORT = 16605;

    @Test
    public void unknownRequestIsAnsweredNotImplemented() throws Exception {
        NetworkSessionListener listener = new NetworkSessionListener(RuntimeEnvironment.getApplication(), PORT, false);
        listener.start();
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            socket.setSoTimeout(10000);
            // The session starts reading before its executors are set up; a client that logs in
            // does so some time after connecting.
            Thread.sleep(500);
            byte[] reply = request(socket, 77, 5, "{}");

            assertEquals(7, PeerUtils.getSequence(reply));
            assertEquals(77, PeerUtils.getWhat(reply));
            assertEquals(12, PeerUtils.getArgument(reply) & 0xffff);
            assertTrue(new String(PeerUtils.getBody(reply), StandardCharsets.UTF_8).contains("not implemented"));
        } finally {
            listener.close();
        }
    }

    @Test
    public void packageOfAppsAloneIsFeasibleWithoutFpga() throws Exception {
        assertTrue(SystemInfo.getInstance().saveProductName("T6"));
        assertTrue(SystemInfo.getInstance().saveDisplayDevice("LED"));
        PackageInfo screen = new PackageInfo();
        screen.packageName = "nova.priv.terminal.screen";
        screen.versionName = "1.0.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(screen);
        String description = "{\"packages\":[{\"type\":\"APP\",\"name\":\"ScreenService.apk\","
                + "\"identifier\":\"U2NyZWVuU2VydmljZS5hcGs=\",\"version\":\"1.1.0\","
                + "\"supportedProducts\":[\"T6\"],\"supportedPlatforms\":[\"" + PlatformUtils.platform() + "\"]}]}";

        NetworkSessionListener listener = new NetworkSessionListener(RuntimeEnvironment.getApplication(), PORT, false);
        listener.start();
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            socket.setSoTimeout(10000);
            Thread.sleep(500);
            // the update executor's feasibility check (action 19)
            byte[] reply = request(socket, 12, 19, description);
            assertEquals(new String(PeerUtils.getBody(reply), StandardCharsets.UTF_8),
                    0, PeerUtils.getArgument(reply) & 0xffff);
        } finally {
            listener.close();
        }
    }

    @Test
    public void passwordChangeClosesTheConnection() throws Exception {
        new AccountManager(RuntimeEnvironment.getApplication()).addAccount(
                new AccountManager.Account("admin", "old", "", 0));
        NetworkSessionListener listener = new NetworkSessionListener(RuntimeEnvironment.getApplication(), PORT, false);
        listener.start();
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            socket.setSoTimeout(10000);
            Thread.sleep(500);
            // the account executor's password change (action 1)
            byte[] reply = request(socket, 18, 1, "{\"username\":\"admin\",\"password\":\"old\",\"newPassword\":\"new\"}");
            assertEquals(0, PeerUtils.getArgument(reply) & 0xffff);
            assertEquals(-1, socket.getInputStream().read());
        } finally {
            listener.close();
        }
    }

    @Test
    public void wrongPasswordNeitherChangesNorDeletes() throws Exception {
        new AccountManager(RuntimeEnvironment.getApplication()).addAccount(
                new AccountManager.Account("guest", "right", "", 0));
        NetworkSessionListener listener = new NetworkSessionListener(RuntimeEnvironment.getApplication(), PORT, false);
        listener.start();
        try (Socket socket = new Socket("127.0.0.1", PORT)) {
            socket.setSoTimeout(10000);
            Thread.sleep(500);
            String json = "{\"username\":\"guest\",\"password\":\"wrong\",\"newPassword\":\"new\"}";
            assertEquals(1, PeerUtils.getArgument(request(socket, 18, 1, json)) & 0xffff);
            assertEquals(1, PeerUtils.getArgument(request(socket, 18, 3, json)) & 0xffff);
        } finally {
            listener.close();
        }
    }

    /** Sends one request as sequence 7 and reads its reply. */
    private static byte[] request(Socket socket, int what, int argument, String json) throws Exception {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        socket.getOutputStream().write(PeerUtils.makeSendPacket(7, (short) 21073, (short) what, argument,
                body, 0, body.length, (byte) 0));
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[24];
        in.readFully(header);
        byte[] reply = new byte[24 + BitConverter.bytesToInt(header, 16)];
        System.arraycopy(header, 0, reply, 0, 24);
        in.readFully(reply, 24, reply.length - 24);
        return reply;
    }

    @Test
    public void serialNumberFallsBackWhenNoneIsStored() {
        assertTrue(SystemInfo.getInstance().saveSn(""));
        SysUdpListener listener = new SysUdpListener(0, RuntimeEnvironment.getApplication());
        assertEquals("01234567890", listener.getSn());
    }
}
