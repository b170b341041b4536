package nova.android.localsessioncomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nova.android.localsessioncomponent.external.api.ILocalServerApi;
import nova.android.moduleapi.NRouter;
import nova.android.netcomponent.external.api.ITcpClientApi;
import nova.android.netcomponent.internal.impl.TcpClientImpl;
import nova.priv.terminal.syssetting.ProgramHost;

@RunWith(RobolectricTestRunner.class)
public class ReverseServerTest {
    @Test
    public void theDeviceDialsOutServesTheLinkAndClosesItOnStop() throws Exception {
        ProgramHost.start(false);
        // the modules have started once the local server listens
        new LocalClient(16605, false).close();
        ILocalServerApi serverApi = NRouter.getInstance().navigation(ILocalServerApi.class);
        try (ServerSocket remote = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertTrue(serverApi.startReverseServer("127.0.0.1", remote.getLocalPort(), 3000, false, false, true));
            Socket link = remote.accept();
            try (LocalClient client = new LocalClient(link)) {
                assertEquals(17, client.request(0, 1, 18, "{}").status);
                LocalClient.Response login = client.login(LocalClient.defaultUsername(), LocalClient.defaultPassword());
                assertTrue(login.body, login.body.contains("\"logined\":true"));

                assertTrue(serverApi.stopReverseServer("127.0.0.1", remote.getLocalPort()));
                link.setSoTimeout((int) LocalClient.TIMEOUT_MS);
                assertEquals(-1, link.getInputStream().read());
            }
        }
    }

    @Test
    public void aLinkWhoseSocketClosedIsDialedAgainOnTheNextStart() throws Exception {
        ITcpClientApi tcp = new TcpClientImpl();
        try (ServerSocket remote = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            remote.setSoTimeout((int) LocalClient.TIMEOUT_MS);
            int port = remote.getLocalPort();
            assertTrue(tcp.start("127.0.0.1", port, 3000, false));
            remote.accept().close();
            // as the link's session does when the remote drops it
            tcp.getSocket(tcp.getSocketTag("127.0.0.1", port, false)).close();

            assertTrue(tcp.start("127.0.0.1", port, 3000, false));
            try (Socket again = remote.accept()) {
                assertFalse(tcp.getSocket(tcp.getSocketTag("127.0.0.1", port, false)).isClosed());
            }
        }
    }
}
